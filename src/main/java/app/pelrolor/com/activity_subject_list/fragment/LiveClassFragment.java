/*
 * Shows the live-class chapters of the course held by the hosting PurchasedSubjectListActivity and
 * opens the video player for a tapped chapter after a login check. onCreateView builds the
 * presenter with this fragment as its view, binds the widgets and asks the presenter to load
 * chapters by course id. Results come back through noLiveLectureFound or setLiveChapterAdapter. A
 * tap tagged "TAG" runs a UniqueLogin check, and only a positive result asks the presenter to
 * start playback, which ends in startVideoPlayerActivity building the Intent.
 */
package app.pelrolor.com.activity_subject_list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.activity_subject_list.fragment.presenter.ILiveClassFragmentPresenter;
import app.pelrolor.com.activity_subject_list.fragment.presenter.LiveClassFragmentPresenter;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.LiveChapterAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;
import java.util.List;

public class LiveClassFragment extends Fragment implements LiveClassFragmentView {

    /**
     * Replaced wholesale by setLiveChapterAdapter; the click handler reads it through
     * LiveClassFragment.this, so it always indexes the most recently delivered list.
     */
    private List<Chapter> chapterList = new ArrayList<>();

    private ILiveClassFragmentPresenter presenter;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private RecyclerView recyclerView;
    private LiveChapterAdapter liveChapterAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_chapters, container, false);

        // The presenter receives this fragment as its view, so it can call the view methods
        // defined below.
        presenter = new LiveClassFragmentPresenter(this, getContext());

        // Views must be bound before the load request, so that the presenter's callbacks find
        // non-null widgets.
        initView(view);

        // The cast ties this fragment to PurchasedSubjectListActivity; any other host throws
        // ClassCastException here.
        PurchasedSubjectListActivity activity = (PurchasedSubjectListActivity) getActivity();
        Arguments args = activity.getArguments();
        presenter.setLiveChapterAdapter(args.getCourse_id());

        return view;
    }

    /**
     * Only looks up the three widgets; the adapter and layout manager are attached later, in
     * setLiveChapterAdapter.
     */
    private void initView(View view) {
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.RecyclerView);
    }

    @Override
    public void noLiveLectureFound() {
        // Shows the empty message and hides the spinner; the RecyclerView keeps whatever it had
        // before.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setLiveChapterAdapter(ArrayList<Chapter> chapterList) {
        progressBar.setVisibility(View.GONE);
        this.chapterList = chapterList;
        // Builds a fresh adapter on every call, so a repeated load replaces the old adapter
        // instead of updating it.
        liveChapterAdapter = new LiveChapterAdapter(this.chapterList, new onClickItemListener() {
            @Override
            public void onClick(final int position, final String tag) {
                switch (tag) {
                    // Only clicks tagged "TAG" are handled; any other tag falls out of the switch
                    // and does nothing.
                    case "TAG":
                        UniqueLogin uniqueLogin = new UniqueLogin(getActivity(), true, true, new UniqueLogin.LoginCheck() {
                            @Override
                            public void uniqueLogin(boolean isLogin) {
                                if (isLogin) {
                                    // The list and the clicked position are read when the login
                                    // check answers, which can be later than the tap itself.
                                    List<Chapter> chapters = LiveClassFragment.this.chapterList;
                                    // Passes no video list (null) and position 0, together with
                                    // the chapter's name, video id, chapter id, thumbnail and
                                    // vimeo value.
                                    presenter.startVideoPlayerActivity(chapters.get(position).getChapter_name(),
                                            chapters.get(position).getVideoId(),
                                            chapters.get(position).getChapter_id(),
                                            chapters.get(position).getThumbnail(),
                                            null,
                                            0,
                                            chapters.get(position).getVimeo());
                                }
                            }
                        });
                        // The check starts only here; the callback above runs whenever UniqueLogin
                        // reports its result.
                        uniqueLogin.checkUniqueLogin();

                        break;
                }
            }
        });
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(liveChapterAdapter);
    }

    @Override
    public void startVideoPlayerActivity(String videoName, int userId, String videoId,
                                         String chapterId, String thumbnail,
                                         ArrayList<String> videos, int videoPosition, String vimeo) {
        // These extra keys are what VideoPlayerActivity receives; renaming a key here alone
        // changes what reaches it. The "videos" extra can be null when it comes from the chapter
        // click above.
        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                .putExtra("video_title", videoName)
                .putExtra("video_id", videoId)
                .putExtra("user_id", userId)
                .putExtra("chapter_id", chapterId)
                .putExtra("vimeo_id",vimeo)
                .putExtra("thumbnail", thumbnail)
                .putStringArrayListExtra("videos", videos)
                .putExtra("video_position", videoPosition));
    }
}
