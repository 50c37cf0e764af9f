/*
 * Sits between the video screen and the network, the PRDownloader file downloader and the local
 * DBManager database. Screen events call in here, and results from HTTP and download callbacks go
 * back out through VideoPlayerView methods. The constructor builds the dialogs, hands the download
 * dialog's view to the screen and opens DBManager, which stays open until closeDatabase. The
 * active download's id is kept in mDownloadID so pause and resume can address it.
 * showCustomPlayerDialog stores the player arguments until the dialog's button launches
 * ExoPlayerActivity.
 */
package app.pelrolor.com.activity_video_player.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.activity_video_player.VideoPlayerView;
import app.pelrolor.com.activity_video_player_custom.ExoPlayerActivity;
import app.pelrolor.com.dialog_box.DownloadVideoDialog;
import app.pelrolor.com.model.Comment;
import app.pelrolor.com.model.VideoInfo;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.sql_lite.DBManager;
import app.pelrolor.com.utils.Constants;
import app.pelrolor.com.utils.Utils;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerPresenter implements ImplVideoPlayer {
    private final String TAG = "CommentPresenter";
    private VideoPlayerView view;
    private Context context;
    private ProgressDialog progressDialog;
    private SharedPref sharedPref;
    /**
     * Id of the current PRDownloader request, read by pauseDownload and resumeDownload; set back
     * to 0 when a download is cancelled or fails.
     */
    private int mDownloadID = 0;
    private DownloadVideoDialog downloadVideoDialog;
    private AlertDialog.Builder builder, builderDelete;
    private AlertDialog alert;
    /**
     * url, quality, videos and video_position are held between showCustomPlayerDialog and
     * startCustomPlayer, because the dialog button that launches the player fires later.
     */
    private String url;
    private int quality, video_position;
    private ArrayList<String> videos;
    private DBManager dbManager;
    private String encryptedFileName = "12427720.mp4";
    private static String algorithm = "AES";

    public VideoPlayerPresenter(VideoPlayerView view, Context context) {
        this.view = view;
        this.context = context;
        // Order matters: both builders must exist before setCustomPlayerDialog uses builder, and
        // the database opened at the end serves insertInOffline and both delete paths.
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
        downloadVideoDialog = new DownloadVideoDialog(context);
        // The download dialog's view is passed to the screen once here, before any download can
        // start.
        this.view.setDownloadVideoDialog(downloadVideoDialog.getView());
        builder = new AlertDialog.Builder(context);
        builderDelete = new AlertDialog.Builder(context);
        setCustomPlayerDialog();
        dbManager = new DBManager(context);
        dbManager.open();
    }


    @Override
    public void insertInOffline(boolean save_offline, String course_id, String course_name, String subject_id, String subject_name, String chapter_id, String chapter_name, String download_path) {
        // A row is written only when saving offline was requested and no row for this chapter_id
        // exists yet. A second completion for the same chapter therefore adds nothing.
        if (!dbManager.isChapterExists(chapter_id) && save_offline) {
            dbManager.insert(course_id, course_name, subject_id, subject_name, chapter_id, chapter_name, download_path);
            AppController.getInstance().ToastShort("Saved in downloaded video list");
        }
    }

    @Override
    public void closeDatabase() {
        dbManager.close();
    }

    @Override
    public void toast(String msg) {
        view.toast(msg);
    }

    @Override
    public void setCommentRV(String chapter_id) {
        // Loads all comments by appending chapter_id to the comments endpoint and parses the
        // response with Comment. The progress dialog is hidden on both outcomes, but an error
        // leaves the current list as it is.
        progressDialog.showProgressDialog();
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetAllChapterComments() + chapter_id, "getAllChapterComments", new ResponseCallback() {
            @Override
            public void onError(String error) {
                progressDialog.hideProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                ArrayList<Comment> listComment = new Comment(response).GetArrayList();
                view.setCommentRV(listComment);

                progressDialog.hideProgressDialog();
            }
        });
    }

    @Override
    public void postComment(String oc_id, final String comment) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The sending indicator is switched on before the body is built and switched off again
            // in both network callbacks.
            view.messageSending(true);
            jsonObject.put("oc_id", oc_id);
            // The author id and name come from shared preferences, not from the caller, so the
            // comment is always posted as the signed-in user.
            jsonObject.put("u_id", sharedPref.getInt("u_id"));
            jsonObject.put("user_name", sharedPref.getString("full_name"));
            jsonObject.put("comment", comment);
            // toString(1) indents the JSON by one space per level; the fields sent are the same.
            String postComment = jsonObject.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postChapterComment(), postComment, "createChapterComment", new ResponseCallback() {
                @Override
                public void onError(String error) {

                    progressDialog.hideProgressDialog();
                    view.messageSending(false);
                    view.toast("Something went wrong. please try again later.");
                }

                @Override
                public void onResponse(String response) {
                    view.messageSending(false);
                    progressDialog.hideProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only an explicit error flag of false counts as success; a missing flag
                        // or true leaves the comment box unchanged.
                        if (object.has("error") && !object.getBoolean("error")) {
                            // Builds a local Comment from the returned last_id and the values just
                            // sent, with zero sub comments and "just now", so the screen can add
                            // it without reloading the list.
                            Comment com = new Comment();
                            com.setCc_id(object.getInt("last_id") + "");
                            com.setCp_id(oc_id);
                            com.setU_id(sharedPref.getInt("u_id") + "");
                            com.setUser_name(sharedPref.getString("full_name") + "");
                            com.setComment(comment);
                            com.setStatus("1");
                            com.setSub_comment_count("0");
                            com.setCreated("just now");

                            view.clearCommentBox(com);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void setVideoTitle(String videoTitle) {
        view.setVideoTitle(videoTitle);
    }

    @Override
    public void rotateScreen() {
        view.rotateScreen();
    }

    @Override
    public void updateCurrentVideoId(final String youtube_id, int website_user_id) {
        // An empty or blank id, or a website user id that differs from the stored u_id, only shows
        // a toast. For example, website_user_id 42 with stored u_id 42 and youtube_id "abc" posts
        // user 42 and video "abc".
        if (youtube_id.trim().isEmpty() || website_user_id != sharedPref.getInt("u_id")) {
            AppController.getInstance().ToastLong("Website username not matched with Application username.");
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("user_id", sharedPref.getInt("u_id"));
                object.put("video_id", youtube_id);
                String updateVideo = object.toString();
                // Errors are ignored; a success only shows a toast asking the user to press play
                // on the website.
                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.updateCurrentVideoId(), updateVideo, "updateCurrentVideoid", new ResponseCallback() {
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onResponse(String response) {
                        AppController.getInstance().ToastLong("Click on Play button of Chandra Institute website portal");
                    }
                });
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void scanQRCode() {
        view.scanQRCode();
    }

    @Override
    public void showDialogDownloadVideo() {
        // The progress text is reset to a placeholder so stale numbers from an earlier download
        // are not shown before the first progress event.
        downloadVideoDialog.showDialog();
        view.showDownloadProgress("0 Mb/~ Mb");
    }

    @Override
    public void startDownloadVideo(boolean save_offline, String urlAPI, int downloadID, final String video_quality, int baseId, final String course_id, final String course_name, final String subject_id, final String subject_name, final String chapter_id, final String chapter_name) {
        // The file name is downloadID, then a fixed suffix, then the quality: the 720 branch below
        // removes the file the same id gets when video_quality is empty.
        final String fileName = downloadID + ".chandra" + video_quality;
        final File file = new File(Utils.getRootDirPath(context), fileName);
        // This sum is replaced in the next statement by the id that start returns, and pause and
        // resume use that returned id.
        mDownloadID = baseId + downloadID;
        // Each listener maps a downloader state to the next label for the download button: running
        // offers PAUSE, paused offers RESUME, and cancelled offers START with the id cleared.
        mDownloadID = PRDownloader
                .download(urlAPI, Utils.getRootDirPath(context), fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        view.setDownloadStatus("PAUSE");
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        view.setDownloadStatus("RESUME");
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        view.setDownloadStatus("START");
                        mDownloadID = 0;
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Utils turns the current and total byte counts into the progress text
                        // shown in the dialog.
                        view.showDownloadProgress(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        view.setDownloadStatus("Completed".toUpperCase());
                        // Only hides the download dialog (see cancelDownloadVideo); the download
                        // itself has already finished at this point.
                        cancelDownloadVideo();

                        if (video_quality.equalsIgnoreCase("720")) {
                            // a finished 720p download replaces the low quality file
                            try {
                                String lowQuality = downloadID + ".chandra";
                                File lowFile = new File(Utils.getRootDirPath(context), lowQuality);

                                // Deleting the low quality file also hides its delete button and
                                // drops the chapter's offline row. insertInOffline below can then
                                // record the 720 path, since it skips chapters that already have a
                                // row.
                                if (lowFile.exists()) {
                                    lowFile.delete();
                                    view.hideDeleteVideoButton420();

                                    dbManager.delete(chapter_id);
                                }
                            } catch (Exception ignored) {
                            }
                            // After a 720 download, both download buttons are hidden and only the
                            // 720 delete button is shown; other qualities touch only the 420
                            // buttons.
                            view.hideDownloadVideoButton720();
                            view.hideDownloadVideoButton420();
                            view.showDeleteVideoButton720();
                        } else {
                            view.hideDownloadVideoButton420();
                            view.showDeleteVideoButton420();
                        }

                        // The label goes back to START and the custom player is pointed at the
                        // local file path before the offline row is written.
                        view.setDownloadStatus("START");
                        view.hideCustomPlayer();
                        view.useCustomPlayer(file + "");
                        insertInOffline(save_offline, course_id, course_name, subject_id, subject_name, chapter_id, chapter_name, file + "");
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        view.setDownloadStatus("START");
                        AppController.getInstance().ToastLong("Something went wrong while download video. Please try again later.");

                        // Clearing the id means later pause or resume calls no longer address the
                        // failed request.
                        mDownloadID = 0;
                    }
                });
    }

    @Override
    public void pauseDownload() {
        // Each status check makes pause and resume do nothing unless the tracked download is in
        // the matching state, so a repeated tap has no effect.
        if (Status.RUNNING == PRDownloader.getStatus(mDownloadID)) {
            PRDownloader.pause(mDownloadID);
        }
    }

    @Override
    public void resumeDownload() {
        if (Status.PAUSED == PRDownloader.getStatus(mDownloadID)) {
            PRDownloader.resume(mDownloadID);
        }
    }

    @Override
    public void cancelDownloadVideo() {
        downloadVideoDialog.hideDialog();
    }

    @Override
    public void setCustomPlayerDialog() {

        // Built once from the constructor. The positive button closes the dialog and starts the
        // player one second later through a Handler, using whatever showCustomPlayerDialog last
        // stored.
        builder.setMessage("Play video in custom player might consume extra internet data.\n\nOR\n\nYou can click on above image to play video in integrated player which consume less internet data as compare to custom player.")
                .setCancelable(false)
                .setPositiveButton("Play in custom player", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCustomPlayer();
                            }
                        }, 1000);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Creating the dialog here means showCustomPlayerDialog only has to store its arguments
        // and call show.
        alert = builder.create();
        alert.setTitle("Custom Player");
    }

    @Override
    public void showCustomPlayerDialog(String url, int quality, ArrayList<String> videos, int video_position) {
        this.url = url;
        this.quality = quality;
        this.videos = videos;
        this.video_position = video_position;
        alert.show();
    }

    @Override
    public void startCustomPlayer() {
        // Passes the stored url, quality, list and position as extras; before any
        // showCustomPlayerDialog call these are still null or 0.
        context.startActivity(new Intent(context, ExoPlayerActivity.class)
                .putExtra("url", url)
                .putExtra("quality", quality)
                .putStringArrayListExtra("videos", videos)
                .putExtra("video_position", video_position)
        );
    }

    @Override
    public void deleteVideoFile(final File videoFile, final String chapter_id) {
        // The same builder is reconfigured on every call, so each dialog's Yes button is bound to
        // the latest file and chapter.
        builderDelete.setTitle("Delete downloaded videos?");
        builderDelete.setMessage("Are you sure you want to delete downloaded video permanently from internal memory.");
        builderDelete.setCancelable(false);
        builderDelete.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    // Only a successful delete closes the screen and removes the chapter's offline
                    // row; if the file does not exist, nothing happens and no message is shown.
                    if (videoFile.exists()) {
                        boolean result = videoFile.delete();
                        if (result) {
                            view.onBackPressed();
                            dbManager.delete(chapter_id);
                            AppController.getInstance().ToastShort("File deleted");
                        } else {
                            AppController.getInstance().ToastLong("Something went wrong while deleting file. Please Try again later.");
                        }
                    }
                } catch (Exception e) {
                    AppController.getInstance().ToastLong("Something went wrong while deleting file. Please Try again later.");
                }
            }
        });
        builderDelete.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builderDelete.show();
    }

    @Override
    public void showHideCommentBox(final boolean isFreeContent, String chapter_id) {
        // Asks the server whether this chapter's comment box is on and whether the user is a
        // teacher. A network error shows the box according to isFreeContent; a missing or true
        // error flag, or an unparsable response, does the same and also hides the teacher switch
        // and turns it off.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetShowCommentBox() + chapter_id, "getShowCommentBox", new ResponseCallback() {
            @Override
            public void onError(String error) {
                view.showHideCommentBox(isFreeContent);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("error")) {
                        if (!object.getBoolean("error")) {

                            // user_type defaults to "student" when absent and is stored in shared
                            // preferences; only "teacher", in any case, shows the switch.
                            String user_type = object.optString("user_type", "student");
                            sharedPref.saveString("user_type", user_type);

                            if (user_type.equalsIgnoreCase("teacher")) {
                                view.showHideSwitchComment(true);
                            } else {
                                view.showHideSwitchComment(false);
                            }

                            // The same show_comment_box flag, false when absent, sets both the box
                            // and the switch so they start in agreement.
                            view.showHideCommentBox(object.optBoolean("show_comment_box", false));
                            view.setOnOFFLiveChatSwitch(object.optBoolean("show_comment_box", false));
                        } else {
                            view.showHideCommentBox(isFreeContent);
                            view.showHideSwitchComment(false);
                            view.setOnOFFLiveChatSwitch(false);
                        }
                    } else {
                        view.showHideCommentBox(isFreeContent);
                        view.showHideSwitchComment(false);
                        view.setOnOFFLiveChatSwitch(false);
                    }
                } catch (JSONException e) {
                    view.showHideCommentBox(isFreeContent);
                    view.showHideSwitchComment(false);
                    view.setOnOFFLiveChatSwitch(false);
                }
            }
        });
    }

    @Override
    public void liveCommentBoxSwitchButton(final boolean showComment, String chapter_id) {

        try {
            // The progress dialog is shown before the body is built, so the outer catch has to
            // hide it again.
            progressDialog.showProgressDialog();
            JSONObject object = new JSONObject();
            object.put("chapter_id", chapter_id);
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            object.put("show_comment_box", showComment + "");
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.updateLiveChapterCommentBox(), object.toString(1), "updateLiveChapterComment", new ResponseCallback() {
                @Override
                public void onError(String error) {
                    progressDialog.hideProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("error")) {
                            // On success the box follows the value the server returns; on any
                            // other answer it follows the requested value, so it still matches the
                            // switch the user just moved.
                            if (!object.getBoolean("error")) {
                                view.showHideCommentBox(object.optBoolean("show_comment_box", false));
                            } else {
                                view.showHideCommentBox(showComment);
                            }
                        } else {
                            view.showHideCommentBox(showComment);
                        }
                    } catch (JSONException e) {
                        view.showHideCommentBox(showComment);
                    }
                }
            });
        } catch (JSONException e) {
            progressDialog.hideProgressDialog();
        }
    }

    @Override
    public void setVideoInfo(final String videoID, final boolean isLow, final boolean isHigh) {
        // Requests the config path for this video id and passes the parsed VideoInfo with the
        // caller's isLow and isHigh flags straight to the screen; an error makes no screen call.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.PLAY_VIDEO_URL + videoID + "/config", "getVideoInfo", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                VideoInfo videoInfo = new VideoInfo(response).getVideoInfo();
                view.setVideoInfo(videoInfo, isLow, isHigh);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void downloadYouTubeVideo(String videoID) {
        try {
            JSONObject object = new JSONObject();
            // videoID is sent under the url key of the request body.
            object.put("url", videoID);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.downloadYouTubeVideo(), object.toString(), "downloadYouTubeVideo", new ResponseCallback() {
                @Override
                public void onError(String error) {
                    Log.e("TAG", "=> " + error);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("url")) {
                            JSONArray urls = object.optJSONArray("url");
                            if (urls != null && urls.length() > 0) {
                                String lowQualityURL = "", highQualityURL = "";

                                // Scans the url array for the mp4 entry with quality 360 and itag
                                // 18 and the mp4 entry with quality 720 and itag 22. Each link is
                                // handed to the screen as soon as it is found, and the loop stops
                                // once both are non-empty.
                                for (int i = 0; i < urls.length(); i++) {
                                    JSONObject urlObject = urls.optJSONObject(i);

                                    if (urlObject.optString("type").equalsIgnoreCase("mp4")
                                            && urlObject.optString("quality").equalsIgnoreCase("360")
                                            && urlObject.optString("itag").equalsIgnoreCase("18")) {
                                        // The key holding the download link is taken from
                                        // Constants; an entry without it yields an empty string
                                        // and sends nothing to the screen.
                                        lowQualityURL = urlObject.optString(Constants.youtube_download_url_key_name());
                                        if (!lowQualityURL.isEmpty()) view.setYouTubeVideoLowData(lowQualityURL);
                                    } else if (urlObject.optString("type").equalsIgnoreCase("mp4")
                                            && urlObject.optString("quality").equalsIgnoreCase("720")
                                            && urlObject.optString("itag").equalsIgnoreCase("22")) {
                                        highQualityURL = urlObject.optString(Constants.youtube_download_url_key_name());
                                        if (!highQualityURL.isEmpty())
                                            view.setYouTubeVideoHighData(highQualityURL);
                                    }
                                    if (!lowQualityURL.isEmpty() && !highQualityURL.isEmpty()) {
                                        break;
                                    }
                                }
                                // The loader is hidden whenever a non-empty array arrives, even if
                                // nothing matched. The full array is forwarded only when at least
                                // one link was found, and a missing or empty array leaves the
                                // loader showing.
                                view.hideLoader();
                                if (!lowQualityURL.isEmpty() || !highQualityURL.isEmpty())
                                    view.setYouTubeVideoDownloadData(urls);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
