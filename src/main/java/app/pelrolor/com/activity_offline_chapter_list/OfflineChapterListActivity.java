/*
 * Lists a course's chapters and starts the video player for the one tapped. onCreate reads
 * course_id, type and course_name from the launching intent, sets the title, and has the presenter
 * load chapters. Results arrive through setChapterRV or noDataAvailable. A tap builds a playlist
 * of video ids and goes back through the presenter, which adds the stored user id and calls
 * startVideoPlayerActivity here to launch the player.
 */
package app.pelrolor.com.activity_offline_chapter_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.ChapterAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Chapter;

import java.util.ArrayList;

public class OfflineChapterListActivity extends AppCompatActivity implements OfflineChapterListView {

    private IOfflineChapterListPresenter presenter;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private RecyclerView recyclerView;
    private String course_id;
    private String course_name;
    private String type;
    /**
     * Rebuilt on every setChapterRV call.
     */
    private ChapterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_chapter_list);
        presenter = new OfflineChapterListPresenter(this,this);
        initView();
        // The extras must be read before setChapterRV below, which uses course_id and type;
        // missing extras leave these fields null.
        handleIntent(getIntent());
        // Without a course_name the action bar keeps its default title.
        if (course_name != null){
            getSupportActionBar().setTitle(course_name);
        }
        presenter.setChapterRV(course_id,type);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item returns true as handled, but only the home button navigates back.
        switch(item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
        }
        return true;
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        recyclerView = findViewById(R.id.RecyclerView);
    }

    @Override
    public void handleIntent(Intent intent) {
        course_id = intent.getStringExtra("course_id");
        type = intent.getStringExtra("type");
        course_name = intent.getStringExtra("course_name");
    }

    @Override
    public void noDataAvailable() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setChapterRV(ArrayList<Chapter> chapterArrayList) {
        // Progress is hidden even for an empty list; the presenter then calls noDataAvailable to
        // show the message.
        progressBar.setVisibility(View.GONE);
        mAdapter = new ChapterAdapter(chapterArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String tag) {
                ArrayList<String> videos = new ArrayList<>();
                // The playlist holds every chapter's video id only when the tapped chapter has
                // one; otherwise it stays empty. With three chapters and a tap at position 1,
                // videos has three ids and videoPosition is 1.
                if (chapterArrayList.get(position).getVideoId() != null) {
                    for (int i=0;i<chapterArrayList.size();i++ ) {
                        videos.add(chapterArrayList.get(i).getVideoId());
                    }
                }
                // The presenter supplies the user id before the call comes back to
                // startVideoPlayerActivity.
                presenter.startVideoPlayerActivity(chapterArrayList.get(position).getChapter_name(),
                        chapterArrayList.get(position).getVideoId(), chapterArrayList.get(position).getChapter_id(),
                        chapterArrayList.get(position).getThumbnail(), chapterArrayList.get(position).getChapter_video(),
                        videos, position, course_name, chapterArrayList.get(position).getSubject_name(),
                        chapterArrayList.get(position).getCourse_id(),
                        chapterArrayList.get(position).getSubject_id(), chapterArrayList.get(position).getVimeo());
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void startVideoPlayerActivity(int user_id, String videoTitle, String video_id, String chapter_id, String thumbnail, String video_url, ArrayList<String> videos, int videoPosition, String course_name, String subject_name, String course_id,String subject_id, String vimeo_id) {
        // save_offline is always true from this screen; user_id goes as an int extra and videos as
        // a string list.
        startActivity(new Intent(OfflineChapterListActivity.this,VideoPlayerActivity.class)
                .putExtra("video_title",videoTitle)
                .putExtra("video_id",video_id)
                .putExtra("user_id",user_id)
                .putExtra("chapter_id", chapter_id)
                .putExtra("thumbnail", thumbnail)
                .putExtra("video_url", video_url)
                .putExtra("vimeo_id", vimeo_id)
                .putStringArrayListExtra("videos", videos)
                .putExtra("video_position", videoPosition)
                .putExtra("course_name", course_name)
                .putExtra("subject_name", subject_name)
                .putExtra("course_id", course_id)
                .putExtra("subject_id", subject_id)
                .putExtra("save_offline",true));
    }
}
