/*
 * Screen contract the course-list presenters drive: show or replace the list, show the empty and
 * no-match states, and open course-detail or subject-list screens with the chosen course's id,
 * amount, name and notice.
 */
package app.pelrolor.com.video_course;

import android.view.View;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public interface StudyMaterialsView {
    void initView(View view);
    void setPostRV(ArrayList<Post> postArrayList);
    void startActivity(Class activity, String course_id, String amount, String course_name, String notice);
    void handleIntent();
    void noDataAvailable();
    void startSubjectListActivity(String course_id, String amount, String course_name);
    void notifyDataChanged(ArrayList<Post> postArrayList);
    void searchNoDataAvailable();
    void clearSearchBox();
}
