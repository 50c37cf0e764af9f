/*
 * Callbacks through which CoursePresenter drives the course screen: loading and empty states, the
 * full or filtered list, and navigation. CourseActivity implements it.
 */
package app.pelrolor.com.activity_course;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public interface CourseView {
    void initView();
    void handleIntent();
    void clearSearchBox();
    void noDataAvailable();
    void searchNoDataAvailable();
    void setPostRV(ArrayList<Post> postArrayList);
    void notifyDataChanged(ArrayList<Post> postArrayList);
    void startActivity(Class className, String course_id, String amount, String course_title, String notice);
    void startSubjectListActivity(String course_id, String amount, String course_title);
}
