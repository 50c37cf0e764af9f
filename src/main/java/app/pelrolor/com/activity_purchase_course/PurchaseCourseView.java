/*
 * Callbacks the purchase-course presenter uses to push lists, empty states, toasts and navigation
 * requests back to the screen, so the presenter itself holds no list or navigation views.
 */
package app.pelrolor.com.activity_purchase_course;

import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;

import java.util.ArrayList;

public interface PurchaseCourseView {
    void setCourseRV(ArrayList<Post> courseRV);
    void noDataAvailable();
    void startActivity(Class classname, String id, String type, String courseTittle, String price);
    void toast(String toastMessage);
    void startCommentActivity(String postId);
    void startSubjectDetailsActivity(String subjectId, String title);
    void startSubjectListActivity(String subjectId, String type, String sub_title);
    void setClassRV(ArrayList<Subject> subjectList);
    void startHomeActivity();
    void searchList(ArrayList<Post> postArrayList);
    void notifyDataChanged(ArrayList<Post> postArrayList);
}
