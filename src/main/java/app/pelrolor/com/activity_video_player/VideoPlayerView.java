/*
 * Defines the callbacks a presenter uses to drive the video screen. Through them it sends comment
 * lists, titles, download progress and status labels, and show or hide changes for the players,
 * loader and buttons. VideoPlayerPresenter calls setDownloadVideoDialog once from its constructor.
 * It calls most of the rest from network and download callbacks.
 */
package app.pelrolor.com.activity_video_player;

import android.app.Dialog;
import android.content.Intent;

import app.pelrolor.com.model.Comment;
import app.pelrolor.com.model.VideoInfo;

import java.util.ArrayList;

import org.json.JSONArray;

public interface VideoPlayerView {
    void initDownloadVideo();

    void onBackPressed();

    void initListener();

    void messageSending(boolean enable);

    void setVideoTitle(String videoTitle);

    void initView();

    void clearCommentBox(Comment comment);

    void rotateScreen();

    void handleIntent(Intent intent);

    void scanQRCode();

    void setCommentRV(ArrayList<Comment> listComment);

    void showDownloadProgress(String percent);

    /**
     * Receives the label the download control should show next: "PAUSE" while running, "RESUME"
     * when paused, "COMPLETED" and then "START" after a finish, and "START" after a cancel or
     * error.
     */
    void setDownloadStatus(String download_status);

    /**
     * Receives the whole url array from the YouTube download response, only when at least one
     * matching 360 or 720 mp4 link was found in it.
     */
    void setYouTubeVideoDownloadData(JSONArray downloadData);

    void checkYouTubeOrCustomPlayer();

    void replacePlayVideoButton();

    void removeCustomPlayer();

    void toast(String msg);

    void setYouTubeVideoLowData(String url);

    void setYouTubeVideoHighData(String url);

    void setVideoInfo(VideoInfo videoInfo, boolean isLow, boolean isHigh);

    void replacePlayVideoButton720();

    void replacePlayVideoButton420();

    void showDownloadVideoButton720();

    void showDownloadVideoButton420();

    void useCustomPlayer(String url);

    void showDownloadVideoButton();

    void hideDownloadVideoButton();

    void hideDownloadVideoButton720();

    void hideDownloadVideoButton420();

    void hideCustomPlayer();

    void showCustomPlayer();

    void hideLoader();

    void setDownloadVideoDialog(Dialog dialog);

    void showDeleteVideoButton720();

    void showDeleteVideoButton420();

    void hideDeleteVideoButton720();

    void hideDeleteVideoButton420();

    void getFileSizeByUrl(String url);

    void showHideCommentBox(boolean isFreeContent);

    void showHideSwitchComment(boolean isTeacher);

    void setOnOFFLiveChatSwitch(boolean showComment);

    void startShowCase();

    void hideYouTubePlayer();

    void showYouTubePlayer();

}
