/*
 * Shows one category's courses in a RecyclerView and lets the user narrow them by title. onCreate
 * reads the category from the intent, then has CoursePresenter load courses of type MOCK_TEST. The
 * presenter calls back into the CourseView methods here to show the list, an empty state or a
 * filtered list. Search text goes to the presenter on every change. A tap on a row asks the
 * presenter which screen to open, and the presenter then starts it through startActivity.
 */
package app.pelrolor.com.activity_course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course.presenter.CoursePresenter;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.PostAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public class CourseActivity extends AppCompatActivity implements CourseView, View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayout LLSearch;
    private EditText edtSearch;
    private TextView tvNoDataAvailable;
    private ProgressBar progressBar;
    /**
     * After handleIntent this is 0 when the extra is absent or the category is ALL COURSES.
     */
    private int category_id;
    /**
     * The list currently on screen. Each filtered list replaces it, so row positions from clicks
     * index into what is shown.
     */
    private ArrayList<Post> postsList;
    private PostAdapter mAdapter;
    /**
     * Sent to the presenter as the course type query value.
     */
    private String course_type = "MOCK_TEST";
    private CoursePresenter presenter;
    private String category_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initView();
        // Must run before postRV below, which sends category_id.
        handleIntent();

        // The extra may be absent, leaving category_name null, and the title is then left
        // unchanged.
        if (category_name != null) {
            getSupportActionBar().setTitle(category_name);
        }
        presenter = new CoursePresenter(this, this);
        presenter.postRV(course_type, category_id);
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        recyclerView = findViewById(R.id.RecyclerView);
        LLSearch = findViewById(R.id.LLSearch);

        (findViewById(R.id.imgFilter)).setOnClickListener(this);

        edtSearch = findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including clearing the box, which the presenter treats as
                // restoring the full list.
                presenter.searchCourse(s.toString());
            }
        });
    }

    @Override
    public void handleIntent() {
        category_id = getIntent().getIntExtra("category_id", 0);
        category_name = getIntent().getStringExtra("category_name");
        // A category named ALL COURSES in any letter case is requested as id 0 whatever id came
        // with it; e.g. id 7 with name All Courses becomes 0.
        if ("ALL COURSES".equalsIgnoreCase(category_name)) {
            category_id = 0;
        }
    }

    @Override
    public void clearSearchBox() {
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        // The search bar is hidden too, since there is nothing to filter.
        LLSearch.setVisibility(View.GONE);
    }

    @Override
    public void searchNoDataAvailable() {
        // Only the message is shown; the adapter keeps its previous rows.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPostRV(ArrayList<Post> postArrayList) {
        progressBar.setVisibility(View.GONE);
        this.postsList = postArrayList;
        // A new adapter is built on every full load. The click listener reads postsList at click
        // time, so it follows later filtered lists. Only the subject_list tag is handled.
        mAdapter = new PostAdapter("FREE DEMO", this.postsList, new onClickItemListener() {
            @Override
            public void onClick(int position, String tag) {
                switch (tag) {
                    case "subject_list":
                        presenter.startActivity(postsList.get(position).getType(),
                                postsList.get(position).getCp_id(),
                                postsList.get(position).getAmount(),
                                postsList.get(position).getTitle(),
                                postsList.get(position).getNotice());
                        break;
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postArrayList) {
        // The empty message is hidden first, even when the list is null or no adapter exists yet;
        // in those cases nothing else changes.
        tvNoDataAvailable.setVisibility(View.GONE);
        if (mAdapter != null && postArrayList != null) {
            this.postsList = postArrayList;
            mAdapter.notifyDataChanged(postArrayList);
        }
    }

    @Override
    public void startActivity(Class className, String course_id, String amount, String course_title, String notice) {
        // is_online_course is always true from this screen, while startSubjectListActivity sends
        // neither notice nor this flag.
        startActivity(new Intent(CourseActivity.this, className)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", course_title)
                .putExtra("notice", notice)
                .putExtra("is_online_course", true)
        );
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_title) {
        startActivity(new Intent(CourseActivity.this, SubjectListActivity.class)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", course_title)
        );
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        // Returns true for every item, so every menu selection is consumed here; only home acts.
        return true;
    }
}
