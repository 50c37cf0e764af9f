/*
 * The screen operations a course-list presenter drives: setup, list display and updates, empty
 * states, navigation and clearing the search.
 */
package app.pelrolor.com.activity_course_tab;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public interface CourseTabView {

    void initView();


    void handleIntent();

    /**
     * noDataAvailable is for an empty fetch. searchNoDataAvailable is for a search with no
     * matches.
     */
    void noDataAvailable();
    void searchNoDataAvailable();

    void setPostRV(ArrayList<Post> postsList);

    void notifyDataChanged(ArrayList<Post> postArrayList);

    void startActivity(Class aClass,String course_id, String amount, String course_name,String notice);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void clearSearchBox();
}
