/*
 * Contract the live-class fragment implements so its presenter can report an empty result or a
 * loaded chapter list, or request the video player with chapter details.
 */
package app.pelrolor.com.activity_subject_list.fragment;

import app.pelrolor.com.model.Chapter;

import java.util.ArrayList;

public interface LiveClassFragmentView {

    void noLiveLectureFound();

    void setLiveChapterAdapter(ArrayList<Chapter> chapterList);

    void startVideoPlayerActivity(String videoName, int userId, String videoId,
                                  String chapterId, String thumbnail,
                                  ArrayList<String> videos, int videoPosition, String vimeo);
}
