/*
 * Shows the chapter list for the course and subject held in the host ChapterListActivity's
 * Arguments. onCreateView passes itself as the ChapterListView to a ChapterListPresenter and asks
 * it to load chapters and decide on the demo tag; results come back through this class's
 * ChapterListView methods. Tapping a row either opens the chapter's PDF or hands the chapter's
 * video details to the presenter. startVideoPlayerActivity opens VideoPlayerActivity only after a
 * unique-login check passes.
 */
package app.pelrolor.com.activity_chapter_list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_chapter_list.ChapterListView;
import app.pelrolor.com.activity_chapter_list.presenter.ChapterListPresenter;
import app.pelrolor.com.activity_chapter_list.presenter.ImplChapterList;
import app.pelrolor.com.activity_pdf_viewer.PdfViewerActivity;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.adapter.ChapterAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;

public class ChapterListFragment extends Fragment implements ChapterListView {


    private RecyclerView recyclerView;
    private ChapterAdapter mAdapter;
    private TextView tvNoDataAvailable,tvDemoLecture;
    private ProgressBar progressBar;
    private ImplChapterList presenter;
    private String course_id,subject_id,type;
    private String course_name,subject_name;

    private Arguments data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_list,container,false);
        // Created first so the load calls below have a presenter; it receives this fragment as its
        // view.
        presenter = new ChapterListPresenter(getContext(), this);


        // The host must be ChapterListActivity; under any other activity this cast throws
        // ClassCastException.
        data = ((ChapterListActivity)getActivity()).getArguments();

        course_id = data.getCourse_id();
        subject_id = data.getSubject_id();
        course_name = data.getCourse_name();
        subject_name = data.getSubject_name();
        type = data.getType();

        // All four views are looked up before the presenter calls below, since its results land in
        // methods that touch them.
        progressBar = view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        recyclerView  = view.findViewById(R.id.RecyclerView);
        tvDemoLecture = view.findViewById(R.id.tvDemoLecture);

        presenter.setChapterRV(course_id,subject_id,type);
        // Passes the type so the presenter can decide whether to call hideDemoVideosTag.
        presenter.hideDemoVideoTag(type);

        return view;
    }


    @Override
    public void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noDataAvailable() {
        // Shows the no-data message and drops the spinner; the list stays unset.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setChapterRV(final ArrayList<Chapter> chapterArrayList) {
        // The spinner goes away as soon as a list arrives, whatever its size.
        progressBar.setVisibility(View.GONE);

        mAdapter = new ChapterAdapter(chapterArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position,String page) {

                // The adapter reports which part of the row was tapped; PDF, in any letter case,
                // opens the chapter's notes in PdfViewerActivity and skips the video path.
                if(page.equalsIgnoreCase("PDF")){
                    startActivity(new Intent(requireActivity(),PdfViewerActivity.class).putExtra("notes_url",chapterArrayList.get(position).getPdf()));
                    return;
                }

                // Ids are gathered only when the tapped chapter has a video id, and then from
                // every chapter, nulls included, so indexes line up with positions. Tapping
                // position 1 of three chapters passes all three ids and video_position 1, while a
                // tapped chapter without an id sends an empty list.
                ArrayList<String> videos = new ArrayList<>();
                if (chapterArrayList.get(position).getVideoId() != null) {
                    for (int i = 0; i < chapterArrayList.size(); i++) {
                        videos.add(chapterArrayList.get(i).getVideoId());
                    }
                }

                // Course and subject names come from the screen's Arguments, but course and
                // subject ids come from the tapped chapter itself.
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


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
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
                                         final String vimeo) {
        // The Intent is built inside the callback, so the player opens only when the login check
        // reports true; otherwise nothing is started.
        new UniqueLogin(getContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean status) {
                if (status) {
                    // The player also receives the chapter's PDF link under chapter_pdf, alongside
                    // save_offline fixed at true.
                    startActivity(new Intent(getContext(), VideoPlayerActivity.class)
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
                            .putExtra("chapter_pdf",chapter_pdf)
                            .putExtra("save_offline",true)
                    );
                }
            }
        }).checkUniqueLogin();
    }

    /**
     * Empty body: the host activity makes the page choice in its own setLectureType.
     */
    @Override
    public void setLectureType(ChapterListActivity.LECTURE_TYPE lecture_type) {
    }


}
