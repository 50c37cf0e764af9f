/*
 * Lists video course posts for the category of the host CourseTabActivity, with search filtering.
 * course_type and payment_type come from the field defaults, the one-arg constructor, or
 * newInstance arguments read in onCreate. onCreateView then binds the views, reads category_id and
 * asks a VideoCoursePresenter for posts. The presenter answers through VideoCourseView with the
 * full list, a filtered list or an empty state. A tapped post is passed back to the presenter with
 * its type, id, amount, title and notice.
 */
package app.pelrolor.com.fragment_home.online_offline_presenter;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course_tab.CourseTabActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.PostAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.video_course.VideoCoursePresenter;
import app.pelrolor.com.video_course.VideoCourseView;

import java.util.ArrayList;

public class VideoCourseFragment extends Fragment implements VideoCourseView, View.OnClickListener {

    /**
     * Defaults sent with postRV; course_type can be changed through the one-arg constructor, and
     * both through newInstance.
     */
    private String course_type = "ONLINE", payment_type = "unpaid";
    /**
     * Copied from the host activity in handleIntent; it is 0 before that.
     */
    private int category_id;

    private ArrayList<Post> postsList;
    private PostAdapter mAdapter;

    private RecyclerView recyclerView;
    private TextView tvNoDataAvailable;
    private ProgressBar progressBar;
    private EditText edtSearch;
    private LinearLayout LLSearch;

    VideoCoursePresenter presenter;

    public static VideoCourseFragment newInstance(String courseType, String paymentType) {
        // The values go into the arguments Bundle, which the framework keeps when it recreates the
        // fragment with the no-arg constructor; a value set through the one-arg constructor is not
        // kept.
        VideoCourseFragment fragment = new VideoCourseFragment();
        Bundle args = new Bundle();
        args.putString("course_type", courseType);
        args.putString("payment_type", paymentType);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoCourseFragment() {

    }

    public VideoCourseFragment(String course_type) {
        this.course_type = course_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override both the defaults and any constructor value. A Bundle without a key
        // gives null for that field, so arguments lacking payment_type leave it null rather than
        // "unpaid".
        if (getArguments() != null) {
            course_type = getArguments().getString("course_type");
            payment_type = getArguments().getString("payment_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_course, container, false);

        initView(view);

        handleIntent();

        presenter = new VideoCoursePresenter(this, getContext());

        // This runs after handleIntent, so category_id is set, and after onCreate, so any argument
        // values are used.
        presenter.postRV(course_type, payment_type, category_id);

        return view;
    }

    @Override
    public void initView(View view) {

        progressBar =  view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        recyclerView = view.findViewById(R.id.RecyclerView);
        LLSearch = view.findViewById(R.id.LLSearch);

        View imgFilter = view.findViewById(R.id.imgFilter);
        imgFilter.setOnClickListener(this);
        edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Called on every edit with the full text, including the empty string when the box
                // is cleared.
                presenter.searchCourse(editable.toString());
            }
        });
    }

    @Override
    public void clearSearchBox() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleIntent() {
        // The cast is unchecked: hosting this fragment in any other activity throws
        // ClassCastException, unlike TestSeriesFragment.
        category_id = ((CourseTabActivity)getActivity()).category_id;
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        // The search row is hidden as well, since the initial load found no posts.
        LLSearch.setVisibility(View.GONE);
    }

    @Override
    public void searchNoDataAvailable(){
        // The search row and the current list stay in place; only the message is shown.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPostRV(ArrayList<Post> postsList) {
        progressBar.setVisibility(View.GONE);
        this.postsList = postsList;
        // A new adapter is built on each call. The click handler reads postsList when clicked, so
        // position i matches whichever list notifyDataChanged stored last.
        mAdapter = new PostAdapter("FREE DEMO",this.postsList, new onClickItemListener() {
            @Override
            public void onClick(int i, String from) {
                switch (from){

                    case "subject_list":
                        // Only "subject_list" clicks are handled; other source strings do nothing.
                        ArrayList<Post> currentPosts = VideoCourseFragment.this.postsList;
                        presenter.startActivity(currentPosts.get(i).getType(),currentPosts.get(i).getCp_id(),currentPosts.get(i).getAmount(),currentPosts.get(i).getTitle(),currentPosts.get(i).getNotice());
                        break;
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postsList) {
        // The message is hidden first, so a search result clears it even if the adapter is not
        // built yet.
        tvNoDataAvailable.setVisibility(View.GONE);
        if(mAdapter != null && postsList != null) {
            this.postsList = postsList;
            mAdapter.notifyDataChanged(this.postsList);
        }
    }

    @Override
    public void startActivity(Class activity, String post_id, String amount, String courseName, String notice) {
        // is_online_course is always true here, whatever course_type the fragment was created
        // with.
        startActivity(new Intent(requireActivity(), activity)
                .putExtra("course_id",post_id)
                .putExtra("amount",amount)
                .putExtra("course_name",courseName)
                .putExtra("notice",notice)
                .putExtra("is_online_course",true));
    }

    @Override
    public void startSubjectListActivity(String post_id, String amount, String courseName) {
        // Leaves out notice and is_online_course, which startActivity adds.
        startActivity(new Intent(requireActivity(), SubjectListActivity.class)
                .putExtra("course_id",post_id)
                .putExtra("amount",amount)
                .putExtra("course_name",courseName));
    }
}
