/*
 * Presenter contract for the chapter-list screen: showing a message, loading a subject's chapters
 * in demo or regular mode, hiding the demo tag, and opening the video player with the chosen
 * video's details.
 */
package app.pelrolor.com.activity_chapter_list.presenter;

import java.util.ArrayList;

public interface ImplChapterList {

    void toast(String msg);

    void setChapterRV(String course_id, String subject_id, String isDemo);

    void hideDemoVideoTag(String isDemo);

    void startVideoPlayerActivity(String title, String video_id, String chapter_id,
                                         String thumbnail, String video_url,
                                         ArrayList<String> videos, int video_position,
                                         String course_name, String subject_name, String course_id,
                                         String subject_id, String chapter_pdf, String vimeo);
}
