/*
 * Contract FragBatchPresenter fulfils for the home view: three methods load lists into the view,
 * one opens an external page, and two start other screens with the course or video details given.
 */
package app.pelrolor.com.fragment_home.batch_presenter;

import java.util.ArrayList;

public interface ImplFragBatch {
    void setBatchRV();
    /**
     * refresh true refreshes a live-class list already shown; false creates it.
     */
    void liveCLassesRV(boolean refresh);
    void messagesRV();
    void orderNotes();
    void startActivity(String videoOrNote, String course_id, String amount, String course_name);
    void startVideoPlayerActivity(String videoTitle, String video_id, String chapterId, String thumbnail, String videoUrl, ArrayList<String> videos, int video_position, String courseName, String subjectName, String courseId, String subjectId, String vimeoId);
}
