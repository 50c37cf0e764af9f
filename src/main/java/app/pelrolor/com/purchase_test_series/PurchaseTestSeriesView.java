/*
 * Callbacks the purchased-courses presenter uses to drive its screen: showing subject and course
 * lists, refreshing or filtering courses, showing empty states and toasts, and opening later
 * screens or the login screen.
 */
package app.pelrolor.com.purchase_test_series;

import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;

import java.util.ArrayList;

public interface PurchaseTestSeriesView {
    void startSubjectListActivity(String course_id, String amount, String course_name);
    void startActivity(Class className, String course_id, String amount, String course_name, String notice);
    void noDataAvailable();
    void toast(String msg);
    void startCommentActivity(String comment_id);
    void startSubjectDetailsActivity(String course_id, String subject_id);
    void setClassRV(ArrayList<Subject> subjectArrayList);
    void setCourseRV(ArrayList<Post> postArrayList);
    void searchList(ArrayList<Post> postArrayList);
    void notifyDataChanged(ArrayList<Post> postArrayList);
    void handleIntent();
    void startHomeActivity();

}
