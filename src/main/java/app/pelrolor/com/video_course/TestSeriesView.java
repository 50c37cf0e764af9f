package app.pelrolor.com.video_course;

import android.view.View;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

/**
 * Declares the same methods as VideoCourseView, so one class can implement both without extra
 * methods.
 */
public interface TestSeriesView {

    void initView(View view);
    void setPostRV(ArrayList<Post> postArrayList);
    void noDataAvailable();
    void startActivity(Class notes, String arg1, String arg2, String arg3, String arg4);
    void startSubjectListActivity(String arg1, String arg2, String arg3);
    void handleIntent();
    void notifyDataChanged(ArrayList<Post> postArrayList);
    void searchNoDataAvailable();
    void clearSearchBox();

}
