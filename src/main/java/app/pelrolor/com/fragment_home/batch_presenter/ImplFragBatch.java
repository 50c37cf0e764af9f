package app.pelrolor.com.fragment_home.batch_presenter;

import java.util.ArrayList;

public interface ImplFragBatch {
    void setBatchRV();
    /**
     * is_Set true refreshes a live-class list already shown; false creates it.
     */
    void liveCLassesRV(boolean is_Set);
    void messagesRV();
    void orderNotes();
    void startActivity(String videoOrNote, String course_id, String courseName, String batch_id);
    void startVideoPlayerActivity(String type, String chapter_id, String price, String course_id, String batch_id, ArrayList<String> playbackUrls, int videoDuration, String thumbnail_url, String video_url, String chapter_name, String chapterNo, String subjectName);
}
