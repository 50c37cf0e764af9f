/*
 * Callbacks that the course note presenter uses to drive the note list screen: setting up its
 * views, showing posts or empty states, and opening the next screens.
 */
package app.pelrolor.com.activity_course_note;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public interface CourseNoteView {
    void initView();

    void handleIntent();

    void noDataAvailable();

    void searchNoDataAvailable();

    void setPostRV(ArrayList<Post> postsList);

    void notifyDataChanged(ArrayList<Post> postsList);


    /**
     * The class to open is chosen by the caller; the activity sends it the course extras and a
     * notice.
     */
    void startActivity(Class startingActivity, String course_id, String amount, String course_name, String notice);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void clearSearchBox();
}
