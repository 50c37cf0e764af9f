package app.pelrolor.com.video_course;

import android.view.View;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public interface VideoCourseView {
    void initView(View view);
    void setPostRV(ArrayList<Post> postArrayList);
    void noDataAvailable();
    /**
     * The presenter passes CourseDetailsActivity for "videos" and NotesListActivity otherwise; the
     * four strings arrive unchanged.
     */
    void startActivity(Class notes, String arg1, String arg2, String arg3, String arg4);
    void startSubjectListActivity(String arg1, String arg2, String arg3);
    void handleIntent();
    void notifyDataChanged(ArrayList<Post> postArrayList);
    void searchNoDataAvailable();
    void clearSearchBox( );
}
