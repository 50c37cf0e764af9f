/*
 * Shows one kind of course content (lectures, live classes, papers, tests, practice sets or
 * syllabus) as a single tabbed page. onCreate reads the course details, the content kind, the
 * lecture type and the calling screen from the intent. setPurchasedCourse then picks a matching
 * title and fragment, and the values are packed into Arguments for getArguments. The order is
 * required: lecture_type and previousActivity must be read before setPurchasedCourse, and PAGES
 * and PAGE_TITLES must be filled before the adapter is created and set on the ViewPager. An amount
 * of "0" marks the course as purchased and passes the notice to the presenter.
 */
package app.pelrolor.com.activity_subject_list;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_subject_list.fragment.LiveClassFragment;
import app.pelrolor.com.activity_subject_list.fragment.SubjectListFragment;
import app.pelrolor.com.activity_subject_list.presenter.IPurchasedSubjectListPresenter;
import app.pelrolor.com.activity_subject_list.presenter.PurchasedSubjectListPresenter;
import app.pelrolor.com.fragment_chapter.NotesFragment;
import app.pelrolor.com.fragment_home.TestFragment;
import app.pelrolor.com.model.Arguments;

import com.google.android.material.tabs.TabLayout;

public class PurchasedSubjectListActivity extends AppCompatActivity implements PurchasedSubjectListView {
    /**
     * Sent as the serializable extra "ShowPurchasedCourse". Each constant maps to exactly one
     * title and one fragment in setPurchasedCourse.
     */
    public enum ShowPurchasedCourse {
        SUBJECT_LIST,
        LIVE_CLASSES,
        MODEL_PAPER,
        PRACTICE_SET,
        LECTURE,
        MOCK_TEST,
        PAGE_SYLLABUS_DETAILS
    }
    /**
     * Used only by the LECTURE and PRACTICE_SET cases. CourseDetailsActivity selects
     * SubjectListFragment there, and any other value, including null, selects NotesFragment.
     */
    public enum PreviousActivity {
        CourseDetailsActivity,
        SubjectListFragment
    }
    private Arguments arguments;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private IPurchasedSubjectListPresenter presenter;
    private TextView tvMessage;
    private String course_id,subject_id,screen_name,page_name,notice,amount,course_name;
    private ShowPurchasedCourse showPurchasedCourse;
    private ChapterListActivity.LECTURE_TYPE lecture_type;
    private PreviousActivity previousActivity;
    /**
     * Null until setPurchasedCourse runs. It must be the same length as PAGES, because the adapter
     * reads both by position.
     */
    private String[] PAGE_TITLES;
    private Fragment[] PAGES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_subject_list);
        presenter= new PurchasedSubjectListPresenter(PurchasedSubjectListActivity.this,PurchasedSubjectListActivity.this);
        tvMessage= findViewById(R.id.tvMessage);

        screen_name=getIntent().getStringExtra("screen_name");
        course_id=getIntent().getStringExtra("course_id");
        subject_id=getIntent().getStringExtra("subject_id");
        amount=getIntent().getStringExtra("amount");
        notice=getIntent().getStringExtra("notice");
        course_name=getIntent().getStringExtra("course_name");
        page_name=getIntent().getStringExtra("page_name");
        // This extra must be present, since switching on a null enum in setPurchasedCourse throws
        // NullPointerException.
        showPurchasedCourse=(ShowPurchasedCourse)getIntent().getSerializableExtra("ShowPurchasedCourse");
        lecture_type=(ChapterListActivity.LECTURE_TYPE)getIntent().getSerializableExtra("LECTURE_TYPE");
        previousActivity=(PreviousActivity)getIntent().getSerializableExtra("PreviousActivity");

        // Runs after lecture_type and previousActivity are read, because its branches pass or test
        // them, and before the adapter is built from PAGES.
        setPurchasedCourse(showPurchasedCourse);


        getSupportActionBar().setTitle(screen_name);

        arguments = new Arguments();
        arguments.setCourse_id(course_id);
        arguments.setSubject_id(subject_id);
        arguments.setAmount(amount);
        arguments.setNotice(notice);
        arguments.setCourse_name(course_name);
        arguments.setScreen_name(screen_name);
        arguments.setShow_purchased_course(showPurchasedCourse);
        arguments.setPage_name(page_name);

        // amount must be non-null. "0" means the course counts as purchased, so type becomes
        // "purchased" and the notice goes to the presenter; any other value, for example "499",
        // gives type "demo" and shows no notice.
        if (amount.equalsIgnoreCase("0")){
            arguments.setType("purchased");
            presenter.setNotice(notice);

        }
        else {
            arguments.setType("demo");
        }

        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(1);

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mViewPager);
    }
    @Override
    public void setNotice(String notice) {
        tvMessage.setVisibility(View.VISIBLE);
        // The notice is HTML and is rendered in compact mode. Selecting the view lets a marquee
        // ellipsize scroll, if the layout sets one.
        tvMessage.setText(Html.fromHtml(notice,Html.FROM_HTML_MODE_COMPACT));
        tvMessage.setSelected(true);
    }

    @Override
    public Arguments getArguments() {
        return arguments;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow acts as back. The method returns true for every item, so all
            // menu selections count as handled here.
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void setPurchasedCourse(ShowPurchasedCourse showPurchasedCourse) {
        // Every current enum constant has its own case, and each one assigns both arrays.
        switch (showPurchasedCourse){
            case SUBJECT_LIST:
                PAGE_TITLES = new String[]{
                        "Lectures"
                };
                PAGES = new Fragment[]{
                        new SubjectListFragment(lecture_type)
                };
                break;
            case LECTURE:
                PAGE_TITLES = new String[]{
                        "Lecture Notes"
                };
                // The same LECTURE title leads to the subject list when opened from the course
                // details screen, and to lecture notes otherwise.
                if (previousActivity == PreviousActivity.CourseDetailsActivity){
                    PAGES = new Fragment[]{
                            new SubjectListFragment(lecture_type)
                    };
                }else {
                    PAGES = new Fragment[]{
                            new NotesFragment("lecture",null)
                    };
                }
                break;
            case LIVE_CLASSES:
                PAGE_TITLES = new String[]{
                        "Live Lectures"
                };
                PAGES = new Fragment[]{
                         new LiveClassFragment()
                };
                break;
            case MODEL_PAPER:
                PAGE_TITLES = new String[]{
                        "Model Paper"
                };
                PAGES = new Fragment[]{
                        new NotesFragment("model",null)
                };
                break;
            case MOCK_TEST:
                PAGE_TITLES = new String[]{
                        "MOCK TEST"
                };
                // course_id must be a numeric string, for example "12" gives 12; null or
                // non-numeric text throws NumberFormatException.
                PAGES = new Fragment[]{
                        new TestFragment(Integer.parseInt(course_id))
                };
                break;
            case PRACTICE_SET:
                PAGE_TITLES = new String[]{
                        "Practice Set"
                };
                // Same branching as LECTURE: the subject list from course details, otherwise
                // practice notes.
                if (previousActivity == PreviousActivity.CourseDetailsActivity){
                            PAGES = new Fragment[]{
                                    new SubjectListFragment(lecture_type)
                            };
                }else {
                    PAGES = new Fragment[]{
                            new NotesFragment("practice",null)
                    };
                }

                break;
            case PAGE_SYLLABUS_DETAILS:
                PAGE_TITLES = new String[]{
                        "Syllabus"
                };
                PAGES = new Fragment[]{
                        new NotesFragment("syllabus",null)
                };

                break;
            // Only reached by a constant with no case of its own. PAGES would then stay null and
            // the adapter's getCount would fail.
            default:
                break;
        }


    }

    /**
     * Reads PAGES and PAGE_TITLES from the activity when the pager asks, so both must already be
     * set by the time setAdapter is called.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
        @Override
        public Fragment getItem(int index) {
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
