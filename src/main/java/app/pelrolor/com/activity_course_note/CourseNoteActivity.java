/*
 * Lists the posts of one note category, with a search box and a filter icon whose input is passed
 * to the presenter. onCreate builds the views, reads the category id and name from the Intent,
 * creates the presenter and asks it for the posts of that category. The presenter replies through
 * the CourseNoteView callbacks, setPostRV first and then notifyDataChanged for searches, or one of
 * the no-data calls. Tapping a post's tag opens FreeNotesActivity for that post.
 */
package app.pelrolor.com.activity_course_note;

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
import app.pelrolor.com.activity_course_note.presenter.CourseNotePresenter;
import app.pelrolor.com.activity_course_note.presenter.ICourseNotePresenter;
import app.pelrolor.com.activity_free_notes.FreeNotesActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.CourseNoteAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public class CourseNoteActivity extends AppCompatActivity implements CourseNoteView, View.OnClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private String category_name;
    private CourseNoteAdapter mAdapter;
    private ArrayList<Post> postsList;
    /**
     * Defaults to 0 when the Intent has no "category_id" extra, and that 0 is still passed to
     * postRV.
     */
    private int category_id;
    private ICourseNotePresenter presenter;
    private TextView tvNoDataAvailable;
    private EditText edtSearch;
    private LinearLayout LLSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_note);
        initView();
        // The Intent must be read before the presenter is created, so that postRV gets the real
        // category id and not the default.
        handleIntent();

        // The title is set only when a name was passed; otherwise the action bar keeps its default
        // title.
        if (category_name != null) {
            getSupportActionBar().setTitle(category_name);
        }
        presenter = new CourseNotePresenter(this,this);
        presenter.postRV(category_id);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow does anything, but true is returned for every item, so no item is
        // passed on to other handlers.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        LLSearch = findViewById(R.id.LLSearch);
        recyclerView = findViewById(R.id.RecyclerView);
        findViewById(R.id.imgFilter).setOnClickListener(this);
        edtSearch = findViewById(R.id.edtSearch);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including the clearing done by clearSearchBox, sends the full
                // current text to the presenter.
                presenter.searchCourse(editable.toString());
            }
        });
    }

    @Override
    public void handleIntent() {
        category_id = getIntent().getIntExtra("category_id", 0);
        category_name = getIntent().getStringExtra("category_name");

    }

    @Override
    public void noDataAvailable() {
        // The search bar is hidden too, because an empty category has nothing to search.
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        LLSearch.setVisibility(View.GONE);
    }

    @Override
    public void searchNoDataAvailable() {
        // Unlike noDataAvailable, the list and the search bar stay visible, so the user can change
        // the query.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPostRV(ArrayList<Post> postsList) {
        progressBar.setVisibility(View.GONE);
        // The field is stored because the click handler reads positions from this.postsList, which
        // notifyDataChanged later replaces, so clicks index into the list that is currently shown.
        this.postsList = postsList;
        mAdapter = new CourseNoteAdapter(CourseNoteActivity.this.postsList, "", new onClickItemListener() {
            @Override
            public void onClick(int position, String action) {
                switch (action) {
                    // Only the "TAG" action is handled: the post's cat id, its title as the
                    // category name, and its cp id as the course id are passed to
                    // FreeNotesActivity.
                    case "TAG":
                        startActivity(new Intent(CourseNoteActivity.this, FreeNotesActivity.class)
                                .putExtra("category_id", CourseNoteActivity.this.postsList.get(position).getCat_id())
                                .putExtra("category_name", CourseNoteActivity.this.postsList.get(position).getTitle())
                                .putExtra("course_id", CourseNoteActivity.this.postsList.get(position).getCp_id())
                        );
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postsList) {
        // The no-data text is hidden even when the update is skipped.
        tvNoDataAvailable.setVisibility(View.GONE);
        // Updates that arrive before setPostRV has built the adapter, or that carry a null list,
        // are dropped.
        if (mAdapter != null && postsList != null) {
            this.postsList = postsList;
            mAdapter.notifyDataChanged(postsList);
        }
    }

    @Override
    public void startActivity(Class activity, String course_id, String amount, String course_name, String notice) {
        // is_online_course is always sent as true from this screen.
        startActivity(new Intent(this, activity)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", course_name)
                .putExtra("notice", notice)
                .putExtra("is_online_course",true)
        );
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        startActivity(new Intent(this, SubjectListActivity.class)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", course_name)
        );
    }

    @Override
    public void clearSearchBox() {
        edtSearch.getText().clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgFilter:
                // The filter icon is the only view registered with this listener.
                presenter.filterCourse();
                break;
        }
    }
}
