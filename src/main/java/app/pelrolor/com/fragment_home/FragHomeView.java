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
     * Unlike FragClassView.startActivity, this one also takes a type.
     */
    void startActivity(Class activityClass, String type, String course_id, String amount, String cource_name);

    void noDataAvailable();

    void notifyDataChanged(ArrayList<Post> postsList);

    void toast(String toast);

    void clearSearchBox();

    void searchNoDataAvailable();

    /**
     * Categories arrive together with a position and cat_id.
     */
    void setCategoryRV(ArrayList<Category> categories, int position, String cat_id);

    void setPostRV(ArrayList<Post> postsList);

    void categoryChanged();
}
