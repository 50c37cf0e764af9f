/*
 * Declares the callbacks a video-course screen offers VideoCoursePresenter: set up views, show or
 * refresh courses, show empty and no-match states, clear search, and open course screens.
 */
package app.pelrolor.com.video_course;

import android.view.View;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public interface VideoCourseView {
    void initView(View view);
    void setPostRV(ArrayList<Post> postArrayList);
    void noDataAvailable();
    void startActivity(Class activity, String course_id, String amount, String course_name, String notice);
    void startSubjectListActivity(String course_id, String amount, String course_name);
    void handleIntent();
    void notifyDataChanged(ArrayList<Post> postArrayList);
    void searchNoDataAvailable();
    void clearSearchBox( );
}
