/*
 * Presenter contract for a live-class screen: load a course's live chapters and open playback for
 * a chosen video.
 */
package app.pelrolor.com.activity_subject_list.fragment.presenter;

import java.util.ArrayList;

public interface ILiveClassFragmentPresenter {
    void setLiveChapterAdapter(String courseId);
    void startVideoPlayerActivity(String videoName, String videoId, String chapterId, String thumbnail, ArrayList<String> videos, int videoPosition, String vimeo);
}
