/*
 * Callbacks the chapter screen implements for its presenter: setup, reading the launch intent,
 * showing chapters or the empty state, and starting the player with the user id as its first
 * argument.
 */
package app.pelrolor.com.activity_offline_chapter_list;

import android.content.Intent;

import app.pelrolor.com.model.Chapter;

import java.util.ArrayList;

public interface OfflineChapterListView {
    void initView();
    void handleIntent(Intent intent);
    void noDataAvailable();
    void setChapterRV(ArrayList<Chapter>chapterArrayList);
    void startVideoPlayerActivity(int user_id, String videoTitle, String video_id, String chapter_id, String thumbnail, String video_url, ArrayList<String> videos, int videoPosition, String course_name, String subject_name, String course_id,String subject_id, String vimeo_id);
}
