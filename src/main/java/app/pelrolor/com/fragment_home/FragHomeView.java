package app.pelrolor.com.fragment_home;

import app.pelrolor.com.model.Category;
import app.pelrolor.com.model.Post;

import java.util.ArrayList;

/**
 * Callbacks for the home screen: posts, categories, search state and navigation.
 */
public interface FragHomeView {

    void startCommentActivity(String comment_id);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    /**
     * Unlike FragClassView.startActivity, this one also takes a notice.
     */
    void startActivity(Class activityClass, String course_id, String amount, String course_name, String notice);

    void noDataAvailable();

    void notifyDataChanged(ArrayList<Post> postsList);

    void toast(String toast);

    void clearSearchBox();

    void searchNoDataAvailable();

    /**
     * Categories arrive together with the selected category id and a message.
     */
    void setCategoryRV(ArrayList<Category> categories, int selectedId, String message);

    void setPostRV(ArrayList<Post> postsList);

    void categoryChanged();
}
