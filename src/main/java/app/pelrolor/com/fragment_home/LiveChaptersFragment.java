/*
 * Shows the live chapters that the LiveChaptersPresenter loads. The chapters appear in a vertical
 * list, or an empty-state text appears when there are none. Tapping a chapter runs the UniqueLogin
 * check. If it allows the tap, the fragment sends the chapter's details to the presenter, which
 * calls back startVideoPlayerActivity to open the player with them as intent extras.
 */
package app.pelrolor.com.fragment_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.LiveChapterAdapter;
import app.pelrolor.com.fragment_home.live_chapters_presenter.ILiveChaptersPresenter;
import app.pelrolor.com.fragment_home.live_chapters_presenter.LiveChaptersPresenter;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;
import java.util.List;

public class LiveChaptersFragment extends Fragment implements LiveChaptersView {
    private List<Chapter> chapterList = new ArrayList<>();
    private LiveChapterAdapter liveChapterAdapter;
    private ILiveChaptersPresenter presenter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_chapters, container, false);
        // The views are bound before the presenter is asked to load, so its callbacks can find the
        // spinner, empty text and list.
        presenter = new LiveChaptersPresenter(this, getActivity());
        initView(view);
        presenter.setLiveChapterAdapter();
        return view;
    }

    private void initView(View view) {
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.RecyclerView);
    }


    @Override
    public void noLiveLectureFound() {
        // Shows the empty text and stops the spinner, without creating any list adapter.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setLiveChapterAdapter(ArrayList<Chapter> chapterArrayList) {
        progressBar.setVisibility(View.GONE);
        chapterList = chapterArrayList;
        // Only the tag "TAG" is handled. Each tap runs the login check again, and the chapter is
        // read from chapterList at that moment. The presenter gets a null video list and position
        // 0 along with the chapter, course and subject fields.
        liveChapterAdapter = new LiveChapterAdapter(chapterList, ((position, TAG) -> {
            if ("TAG".equals(TAG)) {
                new UniqueLogin(getActivity(), true, true, allow -> {
                    if (allow) {
                        presenter.startVideoPlayerActivity(chapterList.get(position).getChapter_name(), chapterList.get(position).getVideoId(), chapterList.get(position).getChapter_id(), chapterList.get(position).getThumbnail(), null, 0, chapterList.get(position).getCourse_name(), chapterList.get(position).getSubject_name(), chapterList.get(position).getCourse_id(), chapterList.get(position).getSubject_id());
                    }
                }).checkUniqueLogin();
            }
        }));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(liveChapterAdapter);
    }

    /**
     * The int userId is sent under "user_id" and the string video_id under "video_id". save_offline
     * is always true from this screen.
     */
    @Override
    public void startVideoPlayerActivity(String title, int userId, String video_id, String chapterId, String thumbnail, ArrayList<String> videoList, int video_position, String course_name, String subject_name, String course_id, String subject_id) {
        // The presenter sends a null videoList from this screen, so the "videos" extra is put as
        // null.
        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                .putExtra("video_title", title)
                .putExtra("video_id", video_id)
                .putExtra("user_id", userId)
                .putExtra("thumbnail", thumbnail)
                .putStringArrayListExtra("videos", videoList)
                .putExtra("video_position", video_position)
                .putExtra("chapter_id", chapterId)
                .putExtra("course_id", course_id)
                .putExtra("course_name", course_name)
                .putExtra("subject_id", subject_id)
                .putExtra("subject_name", subject_name)
                .putExtra("save_offline", true));
    }
}
