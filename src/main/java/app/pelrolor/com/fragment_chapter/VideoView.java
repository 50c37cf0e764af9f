/*
 * Callbacks through which the video presenter drives VideoFragment: toasts, the chapter list, the
 * demo label and launching the player.
 */
package app.pelrolor.com.fragment_chapter;

import app.pelrolor.com.model.Chapter;

import java.util.ArrayList;

public interface VideoView {

    void toast(String msg);

    void setChapterRV(ArrayList<Chapter> chapterArrayList);

    void hideDemoVideosTag();

    /**
     * user_id is not passed by the fragment's tap handler, so whoever calls this supplies it
     * alongside the chapter values.
     */
    void startVideoPlayerActivity(String video_title,
                                  int user_id,
                                  String video_id,
                                  String chapter_id,
                                  String video_thumbnail,
                                  String video_url,
                                  ArrayList<String> videos,
                                  int video_position,
                                  String vimeo_id);

}
