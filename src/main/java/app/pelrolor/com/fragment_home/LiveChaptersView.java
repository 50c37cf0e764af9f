/*
 * Callbacks from the live-chapters presenter to its screen: show the empty state, show the chapter
 * list, or open the video player with these details.
 */
package app.pelrolor.com.fragment_home;

import app.pelrolor.com.model.Chapter;

import java.util.ArrayList;

public interface LiveChaptersView {
    void noLiveLectureFound();

    void setLiveChapterAdapter(ArrayList<Chapter> chapterList);

    void startVideoPlayerActivity(String title, int userId, String video_id, String chapterId, String thumbnail, ArrayList<String> videoList, int video_position, String course_name, String subject_name, String course_id, String subject_id);
}
