/*
 * Presenter operations for the comment screen: toast, load, post.
 */
package app.pelrolor.com.activity_comment.presenter;

public interface ImplComment {
    void toast(String message);
    void setCommentRV(String post_id);
    void postComment(String comment_id, String comment);
}
