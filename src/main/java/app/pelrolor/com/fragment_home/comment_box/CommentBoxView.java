/*
 * Callbacks the comment presenter uses to update the screen: the list, the sending state, box
 * visibility, the teacher-only switch and toasts; the presenter calls every one except
 * handleIntent and onBackPressed.
 */
package app.pelrolor.com.fragment_home.comment_box;

import android.content.Intent;

import app.pelrolor.com.model.Comment;

import java.util.ArrayList;

public interface CommentBoxView {
    void clearCommentBox(Comment comment);

    void messageSending(boolean isSending);

    void toast(String message);

    void setCommentRV(ArrayList<Comment> comments);

    void showHideCommentBox(boolean showCommentBox);

    void showHideSwitchComment(boolean visible);

    void setOnOFFLiveChatSwitch(boolean showCommentBox);

    void handleIntent(Intent intent);

    void onBackPressed();
}
