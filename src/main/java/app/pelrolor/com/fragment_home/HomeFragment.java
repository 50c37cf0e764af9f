/*
 * Builds the home screen's course feed: an optional strip of categories, a list of posts, a search
 * box and a filter button. The fragment holds no data logic. It forwards what the user does to the
 * FragHomePresenter and draws whatever the presenter sends back through the FragHomeView
 * callbacks. Posts arrive first through setPostRV, which builds the adapter. Later lists go
 * through notifyDataChanged and reuse that adapter. Taps on posts and categories go back to the
 * presenter, and a category tap also notifies the ICategoryChanged listener.
 */
package app.pelrolor.com.fragment_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_comment.CommentActivity;
import app.pelrolor.com.activity_home.ICategoryChanged;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.CategoryHomeAdapter;
import app.pelrolor.com.adapter.PostAdapter;
import app.pelrolor.com.fragment_home.home_presenter.FragHomePresenter;
import app.pelrolor.com.fragment_home.home_presenter.ImplFragHome;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends Fragment implements FragHomeView, View.OnClickListener {
    /**
     * Null until the first setPostRV. noDataAvailable treats null like an empty list, and the post
     * click handler reads this field at click time, so a position always indexes the latest list.
     */
    private ArrayList<Post> postsList;
    private List<Category> categoryList = new ArrayList<>();
    private LinearLayout LLSearch;
    private EditText edtSearch;
    private PostAdapter mAdapter;
    private RecyclerView recyclerView, recyclerViewCategory;
    private CategoryHomeAdapter categoryAdapter;
    private ProgressBar progressBar, progressCategory;
    private TextView tvNoDataAvailable, tvMessage;
    private String course_type, payment_type;
    private boolean initialSpinner, showCategory;
    /**
     * Told after each category tap. It comes from the constructor or, when that left it null, from
     * the host activity in onCreateView.
     */
    private ICategoryChanged categoryChanged;
    private ImplFragHome presenter;

    /**
     * Arguments are stored here and in the fragment's arguments, and read in onCreateView, also
     * after the system re-creates the fragment through the no-argument constructor; its listener is
     * then the host activity. course_type must not be null, because onCreateView calls
     * equalsIgnoreCase on it.
     */
    public HomeFragment(String course_type, String payment_type, boolean showCategory, ICategoryChanged categoryChanged) {
        this.course_type = course_type;
        this.payment_type = payment_type;
        this.showCategory = showCategory;
        this.categoryChanged = categoryChanged;
        Bundle args = new Bundle();
        args.putString("course_type", course_type);
        args.putString("payment_type", payment_type);
        args.putBoolean("show_category", showCategory);
        setArguments(args);
    }

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // When the fragment has arguments, they overwrite the fields set in the constructor. For a
        // fragment re-created by the system they are the only source of these values.
        if (getArguments() != null) {
            course_type = getArguments().getString("course_type");
            payment_type = getArguments().getString("payment_type");
            showCategory = getArguments().getBoolean("show_category");
        }
        if (categoryChanged == null)
            categoryChanged = (ICategoryChanged) getActivity();
        presenter = new FragHomePresenter(this, getActivity());
        tvMessage = view.findViewById(R.id.tvMessage);
        progressBar = view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        LLSearch = view.findViewById(R.id.LLSearch);
        // A course_type of "videos" in any letter case picks the first empty-list text, and every
        // other value picks the second.
        if (course_type.equalsIgnoreCase("videos"))
            tvNoDataAvailable.setText("No Data Founde");
        else
            tvNoDataAvailable.setText("No Data Found");
        progressCategory = view.findViewById(R.id.progressCategory);
        recyclerViewCategory = view.findViewById(R.id.RVCategory);
        // When categories are hidden, the presenter is never asked for them, so setCategoryRV and
        // its message banner are not expected on this screen.
        if (showCategory)
            presenter.categoryRV();
        else {
            progressCategory.setVisibility(View.GONE);
            recyclerViewCategory.setVisibility(View.GONE);
        }
        presenter.postRV(course_type, payment_type);
        recyclerView = view.findViewById(R.id.RecyclerView);
        // The filter icon is routed to onClick, which hands it to presenter.filterCourse.
        view.findViewById(R.id.imgFilter).setOnClickListener(this::onClick);
        edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the box's full text, including the empty string left
                // behind by clearSearchBox, so clearing the box also triggers a search.
                presenter.searchCourse(s.toString());
            }
        });
        return view;
    }

    @Override
    public void noDataAvailable() {
        // The empty-list text shows only when there are no posts. For example, a null list or one
        // of size 0 shows it, and a list of size 3 hides it.
        progressBar.setVisibility(View.GONE);
        if (postsList != null && postsList.size() > 0)
            tvNoDataAvailable.setVisibility(View.GONE);
        else
            tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void searchNoDataAvailable() {
        // Shows the empty text for a search with no results without touching postsList or the
        // adapter.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void toast(String status) {
        Toast.makeText(getActivity(), status, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPostRV(ArrayList<Post> postsList) {
        progressBar.setVisibility(View.GONE);
        this.postsList = postsList;
        noDataAvailable();
        // Each call builds a new adapter. The handler reads this.postsList when the click happens,
        // so a later notifyDataChanged changes which post a position refers to. The tag
        // "subject_list" asks the presenter to open a post with its type, id, amount, title and
        // notice, "comment" opens its comments, and any other tag is ignored.
        mAdapter = new PostAdapter("FREE DEMO", this.postsList, (position, TAG) -> {
            switch (TAG) {
                case "subject_list":
                    presenter.startActivity(this.postsList.get(position).getType(),
                            this.postsList.get(position).getCp_id(), this.postsList.get(position).getAmount(), this.postsList.get(position).getTitle(), this.postsList.get(position).getNotice());
                    break;
                case "comment":
                    presenter.startCommentActivity(this.postsList.get(position).getCp_id());
                    break;
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postArrayList) {
        // Hides the empty text first. noDataAvailable shows it again when the new list is empty.
        // If setPostRV has not built an adapter yet, or the list is null, the update is dropped
        // and the text stays hidden.
        tvNoDataAvailable.setVisibility(View.GONE);
        if (mAdapter != null && postArrayList != null) {
            this.postsList = postArrayList;
            mAdapter.notifyDataChanged(postArrayList);
            noDataAvailable();
        }
    }

    @Override
    public void setCategoryRV(ArrayList<Category> categoryArrayList, int selectedId, String message) {
        // A null or blank message leaves tvMessage as it was. Otherwise it is shown as compact
        // HTML, and selecting it lets the text scroll when the layout gives it marquee
        // ellipsizing.
        if (message != null && !message.trim().isEmpty()) {
            tvMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            tvMessage.setSelected(true);
            tvMessage.setVisibility(View.VISIBLE);
        }
        progressCategory.setVisibility(View.GONE);
        this.categoryList = categoryArrayList;
        // Only the tag "CAT" is handled, and a null tag throws at requireNonNull. The adapter is
        // refreshed with the same list after the presenter stores the new category id, so it can
        // redraw which item is selected.
        categoryAdapter = new CategoryHomeAdapter(categoryList, (position, TAG) -> {
            if (Objects.requireNonNull(TAG).equals("CAT")) {
                presenter.setCategoryID(categoryList.get(position).getCat_id());
                categoryAdapter.notifyDataChanged(categoryList);
                categoryChanged.categoryChanged();
            }
        });
        // Two rows that scroll sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerViewCategory.setLayoutManager(staggeredGridLayoutManager);
        recyclerViewCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCategory.setAdapter(categoryAdapter);
        if (categoryList != null && categoryList.size() > 0) {
            // Scrolls to the first category whose id equals selectedId. For example, ids [3, 7, 9]
            // with selectedId 7 scroll to position 1. With no match, or an empty list, the strip
            // stays at the start.
            for (int i = 0; i < categoryList.size(); i++) {
                if (selectedId == categoryList.get(i).getCat_id()) {
                    staggeredGridLayoutManager.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void startActivity(Class activityClass, String course_id, String amount, String course_name, String notice) {
        // The activity opens only if the UniqueLogin check calls back with allow set to true.
        // Otherwise nothing happens.
        new UniqueLogin(getActivity(), true, true, allow -> {
            if (allow) {
                startActivity(new Intent(getActivity(), activityClass).putExtra("course_id", course_id)
                        .putExtra("amount", amount).putExtra("course_name", course_name).putExtra("notice", notice));
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startCommentActivity(String comment_id) {
        new UniqueLogin(getActivity(), true, true, allow -> {
            if (allow) {
                startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("comment_id", comment_id));
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        new UniqueLogin(getActivity(), true, true, allow -> {
            if (allow) {
                startActivity(new Intent(getActivity(), SubjectListActivity.class)
                        .putExtra("course_id", course_id)
                        .putExtra("amount", amount).putExtra("course_name", course_name));
            }
        }).checkUniqueLogin();
    }

    @Override
    public void categoryChanged() {
        // Lets a caller outside this fragment tell the presenter to update its selected category
        // id.
        presenter.setSelectedCatId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFilter:
                presenter.filterCourse();
                break;
        }
    }

    @Override
    public void clearSearchBox() {
        edtSearch.getText().clear();
    }
}
