/*
 * Callbacks for showing messages, the loaded comment list and a newly posted comment.
 */
package app.pelrolor.com.activity_comment;

import app.pelrolor.com.model.Comment;

import java.util.ArrayList;

public interface CommentView {

    void toast(String msg);

    void setCommentRV(ArrayList<Comment> comments);

    void clearCommentBox(Comment comment);

}
