/*
 * Actions a comment-box screen asks of its presenter; CommentBoxPresenter implements them, mostly
 * as network requests whose results come back through CommentBoxView.
 */
package app.pelrolor.com.fragment_home.comment_box;

public interface ImplCommentBox {

    void setVideoTitle(String title);

    void setVideoInfo(String videoID, boolean isOnlineClass, boolean isMiniPlayer);

    void rotateScreen();

    void toast(String message);

    void insertInOffline(boolean offline, String cpID, String chapterType, String chapterName, String fileName, String attachmentFile, String qualityList, String url);

    void setCommentRV(String chapterID);

    /**
     * object_id is sent to the server as oc_id and becomes the new comment's cp_id.
     */
    void postComment(String object_id, String message);

    void updateCurrentVideoId(String current_video_id, int tc_user_id);

    void showHideCommentBox(boolean showCommentBox, String chapterId);

    void liveCommentBoxSwitchButton(boolean showCommentBox, String chapterId);
}
