/*
 * Presenter contract for a chapter list: load chapters for a course and type, and open the player
 * for a chosen chapter with its playlist.
 */
package app.pelrolor.com.activity_offline_chapter_list;

import java.util.ArrayList;

public interface IOfflineChapterListPresenter {
    void setChapterRV(String course_id, String type);
    void startVideoPlayerActivity(String videoTitle, String video_id, String chapter_id, String thumbnail, String video_url, ArrayList<String> videos, int videoPosition, String course_name, String subject_name, String course_id, String subject_id, String vimeo_id);
}
