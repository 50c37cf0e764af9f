/*
 * Presenter contract for a live-chapters screen: load the chapter list, and open the video player
 * for a chosen video.
 */
package app.pelrolor.com.fragment_home.live_chapters_presenter;

import java.util.ArrayList;

public interface ILiveChaptersPresenter {

    void setLiveChapterAdapter();

    void startVideoPlayerActivity(String title, String video_id, String chapterId, String thumbnail, ArrayList<String> videoList, int video_position, String course_name, String subject_name, String course_id, String subject_id);
}
