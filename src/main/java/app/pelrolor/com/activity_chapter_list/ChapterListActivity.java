/*
 * Builds the lecture screen for one course and subject. It reads ids, names, type and page name
 * from the launching Intent and packs them into one Arguments object, which child fragments read
 * back through getArguments. The LECTURE_TYPE extra chooses a single page. setLectureType fills
 * the parallel PAGES and PAGE_TITLES arrays, which the inner MyPagerAdapter serves to a ViewPager
 * tied to a TabLayout, so it must run before the adapter is set. startVideoPlayerActivity opens
 * the video player only after a unique-login check passes.
 */
package app.pelrolor.com.activity_chapter_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.fragment.AudioPlayerFragment;
import app.pelrolor.com.activity_chapter_list.fragment.ChapterListFragment;
import app.pelrolor.com.activity_chapter_list.presenter.ImplChapterList;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.ChapterAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_chapter.NotesFragment;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.unique_login.UniqueLogin;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ChapterListActivity extends AppCompatActivity implements ChapterListView {

    private final String TAG = ChapterListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private ChapterAdapter mAdapter;
    private TextView tvNoDataAvailable,tvDemoLecture;
    private ProgressBar progressBar;
    private ImplChapterList presenter;
    /**
     * Raw Intent extras; getStringExtra gives null for a missing key, so these, and the Arguments
     * built from them, may hold null.
     */
    private String course_id,subject_id,type,page_name;
    private String course_name,subject_name;
    private Arguments arguments;


    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * Parallel arrays filled by setLectureType: PAGES[i] is the fragment at pager position i and
     * PAGE_TITLES[i] is its tab label, so both must keep the same length.
     */
    private Fragment[] PAGES;
    private String[] PAGE_TITLES;

    private LECTURE_TYPE lecture_type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);


        course_id = getIntent().getStringExtra("course_id");
        subject_id = getIntent().getStringExtra("subject_id");
        course_name = getIntent().getStringExtra("course_name");
        subject_name = getIntent().getStringExtra("subject_name");
        type = getIntent().getStringExtra("type");
        page_name = getIntent().getStringExtra("page_name");

        // The caller must put a LECTURE_TYPE value under this key; the cast works because enums
        // are Serializable, and setLectureType switches on the result.
        lecture_type = (LECTURE_TYPE) getIntent().getSerializableExtra("LECTURE_TYPE");

        // Must come before setAdapter below, because MyPagerAdapter reads PAGES and PAGE_TITLES,
        // which stay null until this call fills them.
        setLectureType(lecture_type);

        // One shared instance: ChapterListFragment and AudioPlayerFragment cast their host to this
        // activity and read this object in onCreateView, which runs after onCreate has filled it.
        arguments = new Arguments();
        arguments.setCourse_id(course_id);
        arguments.setSubject_id(subject_id);
        arguments.setType(type);
        arguments.setCourse_name(course_name);
        arguments.setSubject_name(subject_name);
        arguments.setPage_name(page_name);

        mViewPager = findViewById(R.id.viewpager);
        // Keeps pages up to two positions on either side of the current one attached instead of
        // destroying them; every lecture type here builds a single page.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));


        tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle, so
        // an AUDIO screen shows a single tab reading Audio Lectures.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Returns the field itself, so a fragment that changes it changes what every other reader
     * sees.
     */
    public Arguments getArguments(){
        return arguments;
    }

    @Override
    public void setLectureType(LECTURE_TYPE type){
        // Each case creates exactly one new fragment and one title, so the pager always gets one
        // page; for example, VIDEO yields the title Video Lectures with a ChapterListFragment.
        switch (type){
            case VIDEO: {
                PAGE_TITLES = new String[]{"Video Lectures"};
                PAGES = new Fragment[]{new ChapterListFragment()};
                break;
            }
            case AUDIO: {
                PAGE_TITLES = new String[]{"Audio Lectures"};
                PAGES = new Fragment[]{new AudioPlayerFragment()};
                break;
            }
            case NOTES: {
                PAGE_TITLES = new String[]{"Lecture Notes"};
                PAGES = new Fragment[]{new NotesFragment(NotesFragment.LECTURE, null)};
                break;
            }
        }
    }


    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noDataAvailable() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setChapterRV(final ArrayList<Chapter> chapterArrayList) {
        progressBar.setVisibility(View.GONE);

        mAdapter = new ChapterAdapter(chapterArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position,String page) {
                ArrayList<String> videos = new ArrayList<>();
                if (chapterArrayList.get(position).getVideoId() != null) {
                    for (int i = 0; i < chapterArrayList.size(); i++) {
                        videos.add(chapterArrayList.get(i).getVideoId());
                    }
                }

                presenter.startVideoPlayerActivity(chapterArrayList.get(position).getChapter_name(),
                        chapterArrayList.get(position).getVideoId(),
                        chapterArrayList.get(position).getChapter_id(),
                        chapterArrayList.get(position).getThumbnail(),
                        chapterArrayList.get(position).getChapter_video(),
                        videos,
                        position,
                        course_name,
                        subject_name,
                        chapterArrayList.get(position).getCourse_id(),
                        chapterArrayList.get(position).getSubject_id(),
                        chapterArrayList.get(position).getPdf(),
                        chapterArrayList.get(position).getVimeo());
            }
        });


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void hideDemoVideosTag() {
        tvDemoLecture.setVisibility(View.GONE);
    }


    @Override
    public void startVideoPlayerActivity(final int user_id,
                                         final String title,
                                         final String video_id,
                                         final String chapter_id,
                                         final String thumbnail,
                                         final String video_url,
                                         final ArrayList<String> videos,
                                         final int video_position,
                                         final String course_name,
                                         final String subject_name,
                                         final String course_id,
                                         final String subject_id,
                                         final String chapter_pdf,
                                         final String vimeo
                                         ) {
        // The Intent is built inside the callback, so VideoPlayerActivity opens only when the
        // login check reports true; a false status starts nothing and leaves the user here.
        new UniqueLogin(ChapterListActivity.this, true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean status) {
                if (status) {
                    // save_offline is always true from this screen, and video_position is the
                    // tapped chapter's index in the chapter list the videos ids were gathered
                    // from.
                    startActivity(new Intent(ChapterListActivity.this, VideoPlayerActivity.class)
                            .putExtra("video_title", title)
                            .putExtra("video_id", video_id)
                            .putExtra("user_id", user_id)
                            .putExtra("chapter_id", chapter_id)
                            .putExtra("thumbnail", thumbnail)
                            .putExtra("video_url", video_url)
                            .putExtra("vimeo_id",vimeo)
                            .putStringArrayListExtra("videos", videos)
                            .putExtra("video_position", video_position)
                            .putExtra("course_name",course_name)
                            .putExtra("subject_name",subject_name)
                            .putExtra("course_id",course_id)
                            .putExtra("subject_id",subject_id)
                            .putExtra("save_offline",true)
                    );
                }
            }
        }).checkUniqueLogin();
    }




    /**
     * Chooses which single page setLectureType builds; it travels through the Intent as a
     * Serializable extra under the key LECTURE_TYPE.
     */
    public enum LECTURE_TYPE { VIDEO, AUDIO, NOTES}

    /**
     * Inner (non-static) class, so it reads the activity's PAGES and PAGE_TITLES directly.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            // With this behavior, only the page on screen reaches the RESUMED state; other
            // attached pages stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when the FragmentManager does not already
            // hold one for that position, so after the activity is recreated the restored fragment
            // is used instead of this prebuilt instance.
            return PAGES[position];
        }

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes like getItem; position runs from 0 to getCount() - 1, which is just 0 for
            // every lecture type.
            return PAGE_TITLES[position];
        }
    }

}
