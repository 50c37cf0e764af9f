/*
 * Contract for the chapter video presenter: showing notices, loading chapters by subject and type,
 * hiding the demo tag, and opening the player with playlist details.
 */
package app.pelrolor.com.fragment_chapter.video_presenter;

import java.util.ArrayList;

public interface VideoImpl {

    void toast(String msg);

    void setChapterRV(String courseId, String subjectId, String type);

    void hideDemoVideoTag(String type);

    void startVideoPlayerActivity(String videoTitle,
                                  String videoId,
                                  String chapterId,
                                  String thumbnail,
                                  String videoUrl,
                                  ArrayList<String> videoList,
                                  int position,
                                  String vimeoId);

}
