/*
 * Lists a subject's chapters and starts the video player for a tapped chapter. onCreateView takes
 * course id, subject id and type from the hosting SubjectDetailsActivity, then asks the presenter
 * to load the chapters and to decide on the demo label. The presenter is given this fragment as
 * its VideoView. setChapterRV builds the list, and a tap sends the chapter's details, every
 * chapter's video id and the tapped position to the presenter. startVideoPlayerActivity here packs
 * those values into the player intent.
 */
package app.pelrolor.com.fragment_chapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_subject_details.SubjectDetailsActivity;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.ChapterAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_chapter.video_presenter.VideoImpl;
import app.pelrolor.com.fragment_chapter.video_presenter.VideoPresenter;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Chapter;

import java.util.ArrayList;

public class VideoFragment extends Fragment implements VideoView {

    private final String TAG = VideoFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private TextView tvDemoLecture;
    private ChapterAdapter mAdapter;
    private Context context;
    private VideoImpl presenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        // Taken from the container, so the fragment must be attached inside a parent view.
        this.context = container.getContext();
        presenter = new VideoPresenter(context, this);

        recyclerView = view.findViewById(R.id.RecyclerView);
        tvDemoLecture = view.findViewById(R.id.tvDemoLecture);
        // The cast means this fragment works only inside SubjectDetailsActivity; any other host
        // throws ClassCastException.
        Arguments data = ((SubjectDetailsActivity) getActivity()).getArguments();
        presenter.setChapterRV(data.getCourse_id(), data.getSubject_id(), data.getType());
        // The same type decides whether the demo label is hidden, through hideDemoVideosTag.
        presenter.hideDemoVideoTag(data.getType());

        return view;
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setChapterRV(final ArrayList<Chapter> chapterArrayList) {

        mAdapter = new ChapterAdapter(chapterArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String view) {
                // Built fresh on every tap, and filled only when the tapped chapter has a video.
                ArrayList<String>videos = new ArrayList<>();
                if(chapterArrayList.get(position).getVideoId()!=null){
                    // Null ids are added too, so index i always matches chapter i. For example,
                    // chapters with ids "v1", null, "v3" and a tap at 2 give [v1, null, v3], and
                    // position 2 points at "v3".
                    for (int i=0;i<chapterArrayList.size();i++){
                          videos.add(chapterArrayList.get(i).getVideoId());
                    }
                }
                // A chapter without a video id ignores the tap.
                if (chapterArrayList.get(position).getVideoId() != null) {
                    // The position passed is the list index, which stays valid inside the videos
                    // list because of the loop above.
                    presenter.startVideoPlayerActivity(
                            chapterArrayList.get(position).getChapter_name(),
                            chapterArrayList.get(position).getVideoId(),
                            chapterArrayList.get(position).getChapter_id(),
                            chapterArrayList.get(position).getThumbnail(),
                            chapterArrayList.get(position).getChapter_video(),
                            videos,
                            position,
                            chapterArrayList.get(position).getVimeo());
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void hideDemoVideosTag() {
        // Removed from layout entirely, not just made invisible.
        tvDemoLecture.setVisibility(View.GONE);
    }

    @Override
    public void startVideoPlayerActivity(
            String video_title,
            int user_id,
            String video_id,
            String chapter_id,
            String video_thumbnail,
            String video_url,
            ArrayList<String> videos,
            int video_position,
            String vimeo_id) {
        // user_id and video_position go in as int extras and videos as a string list, so the
        // player must read them with the matching getters.
        startActivity(new Intent(context, VideoPlayerActivity.class)
                .putExtra("video_title", video_title)
                .putExtra("video_id", video_id)
                .putExtra("user_id", user_id)
                .putExtra("chapter_id", chapter_id)
                .putExtra("vimeo_id", vimeo_id)
                .putExtra("thumbnail", video_thumbnail)
                .putExtra("video_url", video_url)
                .putStringArrayListExtra("videos", videos)
                .putExtra("video_position", video_position)
        );
    }
}
