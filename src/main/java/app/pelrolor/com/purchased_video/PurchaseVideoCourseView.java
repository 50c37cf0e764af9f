/*
 * Callbacks a presenter uses to drive the purchased-courses screen. It can hand over subject or
 * course lists, report empty results, replace the shown list after a search or reorder, show
 * toasts, and open the comment, chapter, subject-list or course screens.
 */
package app.pelrolor.com.purchased_video;

import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;

import java.util.ArrayList;

public interface PurchaseVideoCourseView {

    void noDataAvailable();

    void toast(String msg);

    void setClassRV(ArrayList<Subject> subjectArrayList);

    void setCourseRV(ArrayList<Post> postArrayList);

    void notifyDataChanged(ArrayList<Post> postArrayList);

    void startCommentActivity(String comment_id);

    void startSubjectDetailsActivity(String courseId, String subject_id);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    /**
     * Unlike the other start methods, here the caller supplies the target screen class.
     */
    void startActivity(Class className, String course_id, String amount, String course_name, String notice);

    void searchList(ArrayList<Post> postArrayList);

    void startHomeActivity();

    void handleIntent();

}
