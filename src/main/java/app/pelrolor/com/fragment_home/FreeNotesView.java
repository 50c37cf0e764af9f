/*
 * Callbacks a free-notes screen implements: binding views, handling its intent, and opening course
 * and subject-list screens. It also fills and refreshes a post list, clears the search box, and
 * shows empty states for the list and for a search.
 */
package app.pelrolor.com.fragment_home;

import android.view.View;

import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public interface FreeNotesView {
    void initView(View view);

    void handleIntent();

    /**
     * Same signature as FragHomeView.startActivity, including the notice argument.
     */
    void startActivity(Class activityClass, String course_id, String amount, String course_name, String notice);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void noDataAvailable();

    void setPostRV(ArrayList<Post> postsList);

    void notifyDataChanged(ArrayList<Post> postsList);

    void clearSearchBox();

    void searchNoDataAvailable();
}
