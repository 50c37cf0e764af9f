/*
 * Shows the details of one subject as a tabbed pager. onCreate reads the course id, subject id and
 * type from the launching intent into an Arguments object, which getArguments hands out. It then
 * binds a pager adapter to the ViewPager and links the TabLayout to it. PAGES and PAGE_TITLES are
 * parallel arrays with one entry, so the screen has a single "VIDEOS" tab.
 */
package app.pelrolor.com.activity_subject_details;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.R;
import app.pelrolor.com.fragment_chapter.VideoFragment;
import app.pelrolor.com.model.Arguments;

import com.google.android.material.tabs.TabLayout;

public class SubjectDetailsActivity extends AppCompatActivity implements SubjectDetailsView  {
    private final String TAG = "SubjectDetailsActivity";
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * Must stay the same length as PAGES, because the adapter reads titles and fragments by the
     * same position.
     */
    private final String[] PAGE_TITLES = new String[]{
            "VIDEOS"
    };
    /**
     * The fragment is built once, when the activity instance is created, and getItem returns this
     * same instance every time it is asked.
     */
    private final Fragment[] PAGES = new Fragment[]{
            new VideoFragment()
    };
    private Arguments arguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_details);

        // A missing extra gives null, and that null is stored in Arguments unchanged.
        String course_id=getIntent().getStringExtra("course_id");
        String subject_id=getIntent().getStringExtra("subject_id");
        String type=getIntent().getStringExtra("type");

        arguments =new Arguments();
        arguments.setCourse_id(course_id);
        arguments.setSubject_id(subject_id);
        arguments.setType(type);

        mViewPager = findViewById(R.id.viewpager);
        // With only one page, this limit has no effect until more pages are added.
        mViewPager.setOffscreenPageLimit(2);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are built from the adapter's getPageTitle values, so the adapter must be set on the
        // pager before this call.
        tabLayout.setupWithViewPager(mViewPager);


    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public Arguments getArguments() {
        return arguments;
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible fragment reaches the resumed state, and the
            // other loaded pages stay started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
        @Override
        public Fragment getItem(int index) {
            // The pager only asks for positions from 0 to getCount() minus 1, so the index stays
            // within PAGES.
            return PAGES[index];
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
