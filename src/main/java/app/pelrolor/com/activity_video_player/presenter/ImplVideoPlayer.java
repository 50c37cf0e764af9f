/*
 * Lists the operations the video screen asks of its presenter. These cover loading and posting
 * chapter comments, starting, pausing and resuming a file download, and confirming before
 * launching the custom player. They also cover deleting downloaded files with their offline
 * records and switching the live comment box.
 */
package app.pelrolor.com.activity_video_player.presenter;

import java.io.File;
import java.util.ArrayList;

public interface ImplVideoPlayer {
    void toast(String msg);

    void setCommentRV(String chapter_id);

    void postComment(String oc_id, String comment);

    void setVideoTitle(String videoTitle);

    void rotateScreen();

    void updateCurrentVideoId(String youtube_id, int website_user_id);

    void scanQRCode();

    void showDialogDownloadVideo();

    /**
     * downloadID names the saved file together with video_quality, and save_offline decides
     * whether a chapter row is written once the download completes.
     */
    void startDownloadVideo(boolean save_offline, String urlAPI, int downloadID, String video_quality, int baseId, String course_id, String course_name, String subject_id, String subject_name, String chapter_id, String chapter_name);

    void pauseDownload();

    void resumeDownload();

    void cancelDownloadVideo();

    void setCustomPlayerDialog();

    void showCustomPlayerDialog(String url, int quality, ArrayList<String> videos, int video_position);

    void startCustomPlayer();

    void deleteVideoFile(File videoFile, String chapter_id);

    void showHideCommentBox(boolean isFreeContent, String chapter_id);

    void liveCommentBoxSwitchButton(boolean showComment, String chapter_id);

    void setVideoInfo(String videoID, boolean isLow, boolean isHigh);

    void downloadYouTubeVideo(String videoID);

    void insertInOffline(boolean save_offline, String course_id, String course_name, String subject_id, String subject_name, String chapter_id, String chapter_name, String download_path);

    /**
     * Closes the database connection the presenter opens when it is constructed.
     */
    void closeDatabase();
}
