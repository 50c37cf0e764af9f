/*
 * Lists the courses the presenter loads for course_type and payment_type as posts, with a search
 * box and a filter button, and opens course, subject, chapter and comment screens from taps.
 * onCreateView restores both values from the arguments, creates a FragClassPresenter with this
 * fragment as its view, sets the empty-state text and asks the presenter for the courses.
 * setCourseRV installs the post adapter, notifyDataChanged and searchList swap the list in place,
 * and each start method runs a UniqueLogin check before launching its activity. postsList holds
 * the list currently shown and is what the click handler indexes.
 */
package app.pelrolor.com.fragment_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_comment.CommentActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.PostAdapter;
import app.pelrolor.com.adapter.SubjectAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_home.class_presenter.FragClassPresenter;
import app.pelrolor.com.fragment_home.class_presenter.ImplFragClass;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;

public class ClassesFragment extends Fragment implements FragClassView, View.OnClickListener {

    private ImplFragClass presenter;
    private SubjectAdapter mAdapterSubject;
    private PostAdapter mAdapterPost;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private String course_type, payment_type;
    private LinearLayout LLSearch;
    /**
     * Replaced by setCourseRV, notifyDataChanged and searchList; noDataAvailable uses its size to
     * pick between the search row and the empty-state text.
     */
    private ArrayList<Post> postsList;

    /**
     * course_type must be non-null, because onCreateView calls equalsIgnoreCase on it. Both values
     * are kept in the arguments too, for a fragment that the system re-creates through the
     * no-argument constructor.
     */
    public ClassesFragment(String course_type, String payment_type) {
        this.course_type = course_type;
        this.payment_type = payment_type;
        Bundle args = new Bundle();
        args.putString("course_type", course_type);
        args.putString("payment_type", payment_type);
        setArguments(args);
    }

    public ClassesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_class, container, false);
        // Re-read here so a fragment re-created through the no-argument constructor has both
        // values; course_type would otherwise stay null and the check below would throw.
        if (getArguments() != null) {
            course_type = getArguments().getString("course_type");
            payment_type = getArguments().getString("payment_type");
        }
        presenter = new FragClassPresenter(this, getActivity());
        progressBar = rootView.findViewById(R.id.progressBar);
        tvNoDataAvailable = rootView.findViewById(R.id.tvNoDataAvailable);
        LLSearch = rootView.findViewById(R.id.LLSearch);
        // The comparison ignores case, so "Videos" or "VIDEOS" also gives the videos message; any
        // other value gives the notes message.
        if (course_type.equalsIgnoreCase("videos")) {
            tvNoDataAvailable.setText("No videos available");
        } else {
            tvNoDataAvailable.setText("No notes available");
        }
        //method for , get all list of purchased course details from API
        presenter.purchasedCourseRV(course_type, payment_type);

        recyclerView = rootView.findViewById(R.id.RecyclerView);
        rootView.findViewById(R.id.imgFilter).setOnClickListener(this);

        // Listener added for search , that will trigger when user will type in search
        // call presenter method for search
        ((EditText) rootView.findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each typed or deleted character starts a new search with
                // the whole current text.
                presenter.searchCourse(editable.toString());
            }
        });
        return rootView;
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        // A null or empty list hides the search row and shows the empty-state text; a list with at
        // least one post does the opposite. The progress bar is hidden in both cases.
        if (postsList != null && postsList.size() > 0) {
            LLSearch.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setVisibility(View.GONE);
        } else {
            LLSearch.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toast(String class_toast) {
        Toast.makeText(getActivity(), class_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method will set the adapter in UI.
     *
     */
    @Override
    public void setClassRV(ArrayList<Subject> subjectArrayList) {
        mAdapterSubject = new SubjectAdapter(subjectArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String type) {
                // Goes through the presenter with the tapped subject's course and subject ids
                // rather than opening the screen directly.
                presenter.startSubjectDetailsActivity(subjectArrayList.get(position).getCourse_id(), subjectArrayList.get(position).getSubject_id());
            }
        });
        // Each call builds a new layout manager and adapter; setCourseRV does the same, so
        // whichever of the two ran last owns the RecyclerView.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapterSubject);
    }


    /**
     * Method will set the adapter in UI.
     *
     * @param postArrayList arraylist will contain all the list of course
     */
    @Override
    public void setCourseRV(ArrayList<Post> postArrayList) {
        // Stored before noDataAvailable runs, because that method decides visibility from this
        // field.
        this.postsList = postArrayList;
        noDataAvailable();
        mAdapterPost = new PostAdapter("PURCHASED", postsList, new onClickItemListener() {
            @Override
            public void onClick(int position, String name) {
                // The handler reads postsList at tap time, so after a search or refresh it indexes
                // the list the adapter was last given. Only "subject_list" and "comment" are
                // handled; other names are ignored.
                switch (name) {
                    case "subject_list":
                        presenter.startActivity(postsList.get(position).getType(), postsList.get(position).getCp_id(), postsList.get(position).getAmount(), postsList.get(position).getTitle());
                        break;
                    case "comment":
                        presenter.startCommentActivity(postsList.get(position).getCp_id());
                        break;
                }
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapterPost);

    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postList) {
        // Does nothing until setCourseRV has created the adapter, and ignores a null list, leaving
        // the old one shown.
        if (mAdapterPost != null && postList != null) {
            this.postsList = postList;
            mAdapterPost.notifyDataChanged(postList);
            noDataAvailable();
        }
    }

    @Override
    public void startCommentActivity(String cp_id) {
        // The comment screen opens only when the UniqueLogin callback reports true; otherwise
        // nothing happens here.
        new UniqueLogin(getActivity(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUniqueLogin) {
                if (isUniqueLogin)
                    startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("comment_id", cp_id));
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id) {
        new UniqueLogin(getActivity(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUniqueLogin) {
                if (isUniqueLogin)
                    startActivity(new Intent(getActivity(), ChapterListActivity.class).putExtra("course_id", course_id).putExtra("subject_id", subject_id));
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        new UniqueLogin(getActivity(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUniqueLogin) {
                if (isUniqueLogin)
                    startActivity(new Intent(getActivity(), SubjectListActivity.class).putExtra("course_id", course_id).putExtra("amount", amount).putExtra("course_name", course_name));
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startActivity(Class activityClass, String course_id, String amount, String course_name) {
        new UniqueLogin(getActivity(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUniqueLogin) {
                if (isUniqueLogin)
                    startActivity(new Intent(getActivity(), activityClass).putExtra("course_id", course_id).putExtra("amount", amount).putExtra("purchase_flag", true).putExtra("course_name", course_name));
            }
        }).checkUniqueLogin();

    }

    @Override
    public void searchList(ArrayList<Post> postList) {
        // mAdapterPost is used without a null check, so setCourseRV must have run first.
        // Visibility is not updated here, so an empty search result keeps the search row shown.
        this.postsList = postList;
        mAdapterPost.notifyDataChanged(postList);
    }

    @Override
    public void onClick(View view) {
        // Only the filter icon is registered with this listener, and it hands the work to the
        // presenter.
        switch (view.getId()) {
            case R.id.imgFilter:
                presenter.filterCourse();
                break;
        }
    }
}
