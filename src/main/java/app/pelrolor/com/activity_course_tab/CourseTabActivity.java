/*
 * A course screen that shows two tabs in a ViewPager. The tabs hold live and recorded course
 * fragments by default, or free and paid notes fragments when the app's current page name is
 * "Study Materials". The category comes from the launching intent before the pages are chosen,
 * because the notes fragments take category_id. The CourseTabView list callbacks work on a
 * RecyclerView, a search box and status views that initView binds. initView must therefore run
 * before setPostRV, notifyDataChanged, noDataAvailable or clearSearchBox.
 */
package app.pelrolor.com.activity_course_tab;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_home.ICategoryChanged;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.PostAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_home.fragment_notes.FreeNotesFragment;
import app.pelrolor.com.fragment_home.online_offline_presenter.TestSeriesFragment;
import app.pelrolor.com.fragment_home.online_offline_presenter.VideoCourseFragment;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.networking.AppController;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CourseTabActivity extends AppCompatActivity implements CourseTabView, ICategoryChanged, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * This comes from the intent extra, defaults to 0, and is forced to 0 for "ALL COURSES". It is
     * handed to each notes fragment.
     */
    public int category_id;
    private String category_name;
    private RecyclerView recyclerView;
    private PostAdapter mAdapter;
    private View navHeader;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private ArrayList<Post> postsList;
    private String course_type = "videos";
    private String payment_type = "unpaid";
    private EditText edtSearch;
    private LinearLayout LLSearch;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * These fragments are built when the activity object is constructed, and onCreate may swap
     * both entries. The array is final, but its slots are not.
     */
    private final Fragment[] PAGES = new Fragment[]{
            new VideoCourseFragment("ONLINE"),
            new TestSeriesFragment("RECORDED")
    };
    /**
     * Titles line up with PAGES by index, so title i labels page i.
     */
    private final String[] PAGE_TITLES = new String[]{
            "Live Batches",
            "Recorded Batches"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_tab);
        // This must run before the notes pages are built below, or they would get category_id 0.
        handleIntent();

        mViewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        // Linked before the adapter exists; TabLayout takes its tabs from getPageTitle once the
        // adapter is set below.
        tabLayout.setupWithViewPager(mViewPager);
        // A limit of 4 with only two pages keeps both pages alive while the user swipes.
        mViewPager.setOffscreenPageLimit(4);
        // The swap happens before the adapter is created, so the first getItem calls return the
        // notes fragments.
        if(AppController.getInstance().getPageName().equalsIgnoreCase("Study Materials")){
            PAGE_TITLES[0] = "Free Notes";
            PAGE_TITLES[1] = "Paid Notes";
            PAGES[0] = new FreeNotesFragment("NOTES", category_id);
            PAGES[1] = new FreeNotesFragment("PAID_NOTES", category_id);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }


        // These run for both page sets, so every tab shares the width equally and does not scroll.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        // If the intent has no category name, the action bar keeps its default title.
        if (category_name != null)
            getSupportActionBar().setTitle(category_name);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow acts as back. Every item returns true, so each one counts as handled.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void handleIntent() {


        category_id = getIntent().getIntExtra("category_id", 0);
        category_name = getIntent().getStringExtra("category_name");
        // Putting the literal first makes a missing name compare false instead of throwing.
        if ("ALL COURSES".equalsIgnoreCase(category_name))
            category_id = 0;

    }

    @Override
    public void noDataAvailable() {
        // An empty fetch hides both the spinner and the search row, so there is nothing to search.
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);

        LLSearch.setVisibility(View.GONE);
    }

    @Override
    public void searchNoDataAvailable() {
        // Only the message appears, and the list keeps showing its previous items.
        tvNoDataAvailable.setVisibility(View.VISIBLE);


    }

    @Override
    public void setPostRV(ArrayList<Post> postsList) {
        progressBar.setVisibility(View.GONE);

        this.postsList = postsList;
        // Each call makes a new adapter, which replaces whatever the list showed before.
        // notifyDataChanged only works after this has run once.
        mAdapter = new PostAdapter("FREE DEMO", this.postsList, new onClickItemListener() {
            @Override
            public void onClick(int position, String item) {
                switch (item) {
                    case "subject_list":
                        break;
                    case "comment":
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
    public void notifyDataChanged(ArrayList<Post> postArrayList) {
        // The message is hidden first, so a search that finds matches clears an earlier "no data"
        // state. A null list, or a call before setPostRV has made the adapter, changes nothing
        // else.
        tvNoDataAvailable.setVisibility(View.GONE);

        if (mAdapter != null) {
            if (postArrayList != null) {

                this.postsList = postArrayList;
                mAdapter.notifyDataChanged(this.postsList);
            }
        }
    }

    @Override
    public void startActivity(Class aClass, String course_id, String amount, String course_name, String notice) {
        // Every launch from this screen marks the course as online, whichever class is opened.
        startActivity(new Intent(CourseTabActivity.this, aClass)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", course_name)
                .putExtra("notice", notice)
                .putExtra("is_online_course",true));

    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        startActivity(new Intent(CourseTabActivity.this, SubjectListActivity.class)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", course_name));
    }

    @Override
    public void clearSearchBox() {
        // Clearing the text fires the TextWatcher, whose callbacks do nothing.
        edtSearch.getText().clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFilter:
                break;
        }
    }

    @Override
    public void categoryChanged() {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

        }
        // Returning false means NavigationView does not show the tapped item as selected.
        return false;
    }

    /**
     * Serves the PAGES and PAGE_TITLES arrays. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only
     * the visible page and holds the other at STARTED.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        }

        @Override
        public Fragment getItem(int position) {

            // This returns the same fragment instance for a position each time. Valid positions
            // are 0 and 1.
            return PAGES[position];
        }

        @Override
        public int getCount() {

            return PAGES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PAGE_TITLES[position];
        }
    }
}
