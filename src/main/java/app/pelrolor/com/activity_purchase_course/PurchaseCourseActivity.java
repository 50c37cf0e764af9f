/*
 * Shows a user's purchased content as three swipeable tabs (live batches, recorded batches and a
 * mock test series) in a ViewPager linked to a TabLayout. onCreate reads the intent extras, builds
 * the pager adapter over the fixed fragment array and sets the action bar title. The toolbar home
 * button is routed to the normal back behaviour.
 */
package app.pelrolor.com.activity_purchase_course;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.R;
import app.pelrolor.com.fragment_home.online_offline_presenter.TestSeriesFragment;
import app.pelrolor.com.purchase_test_series.PurchasedTestSeriesFragment;
import app.pelrolor.com.purchased_video.PurchasedVideoCourseFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class PurchaseCourseActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    public String course_type = "ONLINE",payment_type;
    private ViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;
    public String title;
    private boolean refresh_home_screen;
    /**
     * Fragments are created once with the activity and served by position. Index i here must line
     * up with PAGE_TITLES[i], and getCount uses this array's length, so PAGE_TITLES needs at least
     * as many entries.
     */
    private final Fragment[] PAGES = new Fragment[]{
            new PurchasedVideoCourseFragment(),
            new PurchasedTestSeriesFragment(),
            new TestSeriesFragment("MOCK_TEST")
    };
    private final String[] PAGE_TITLES = new String[]{
            "Live Batches",
            "Recorded Batches",
            "Test Series"
    };
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_course);

        getIntent().getStringExtra("title");
        title = "My Purchased";
        course_type = getIntent().getStringExtra("course_type");
        payment_type = getIntent().getStringExtra("payment_type");
        // An absent extra gives false.
        refresh_home_screen = getIntent().getBooleanExtra("refresh_home_screen",false);

        mViewPager = findViewById(R.id.viewpager);
        // With three pages, a limit of 3 on each side keeps every tab's fragment alive while
        // swiping, so none is rebuilt.
        mViewPager.setOffscreenPageLimit(3);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);

        tabLayout = findViewById(R.id.tab_layout);
        // The adapter is set first, so the tabs can take their labels from getPageTitle straight
        // away.
        tabLayout.setupWithViewPager(mViewPager);

        if (title != null)
            getSupportActionBar().setTitle(title);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, so each menu event counts as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false leaves the tapped navigation item unselected.
        return false;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // Only the visible tab's fragment reaches RESUMED and the others stop at STARTED, so
            // per-tab onResume work runs when that tab is shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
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
