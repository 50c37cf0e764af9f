/*
 * Drives the comment panel for one chapter: it loads and posts comments, saves chapter rows for
 * offline use, and reads or sets whether the live comment box is shown. Each network method sends
 * a Volley GET or POST through AppController and reports back only by calling the CommentBoxView
 * given to the constructor. The shared ProgressDialog is shown before some requests and hidden in
 * their callbacks. The user id and full name come from the app-wide SharedPref, and the DBManager
 * is opened once in the constructor and then kept for the presenter's life.
 */
package app.pelrolor.com.fragment_home.comment_box;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.dialog_box.DownloadVideoDialog;
import app.pelrolor.com.model.Comment;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.sql_lite.DBManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentBoxPresenter implements ImplCommentBox {
    private final String TAG = "CommentPresenter";
    private CommentBoxView view;
    private Context context;
    private SharedPref sharedPref;
    private String url;
    private ProgressDialog progressDialog;
    private ArrayList<String> videos;
    private int video_position;
    private AlertDialog.Builder builder;
    private AlertDialog alert;
    private DownloadVideoDialog downloadVideoDialog;
    private AlertDialog.Builder builderDelete;
    private static String algorithm = "AES";
    private DBManager dbManager;
    private int quality;
    private int mDownloadID = 0;
    private String encryptedFileName = "12427720.mp4";

    /**
     * Builds every helper up front from the given context; dbManager.open() must run here, before
     * insertInOffline queries the database.
     */
    public CommentBoxPresenter(CommentBoxView view, Context context) {
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
        downloadVideoDialog = new DownloadVideoDialog(context);
        builder = new AlertDialog.Builder(context);
        builderDelete = new AlertDialog.Builder(context);
        dbManager = new DBManager(context);
        dbManager.open();
    }

    @Override
    public void setVideoTitle(String title) {

    }

    @Override
    public void setVideoInfo(String videoID, boolean isOnlineClass, boolean isMiniPlayer) {

    }

    @Override
    public void rotateScreen() {

    }

    @Override
    public void toast(String message) {
        view.toast(message);
    }

    /**
     * attachmentFile is the duplicate key: a row is added only when no chapter with that
     * attachmentFile is stored and offline is true. A duplicate, or offline false, does nothing
     * and shows no toast.
     */
    @Override
    public void insertInOffline(boolean offline, String cpID, String chapterType, String chapterName, String fileName, String attachmentFile, String qualityList, String url) {
        if (!dbManager.isChapterExists(attachmentFile))
            if (offline) {
                dbManager.insert(cpID, chapterType, chapterName, fileName, attachmentFile, qualityList, url);
                AppController.getInstance().ToastShort("Saved in downloaded video list");
            }
    }

    @Override
    public void setCommentRV(String chapterID) {
        // The dialog is hidden in both callbacks, so it does not stay up after a failed load.
        progressDialog.showProgressDialog();
        // chapterID is appended as-is to the end of the URL.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetAllChapterComments() + chapterID, "getAllChapterComments", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The whole response string is parsed into the list, and the view gets it before
                // the dialog is hidden.
                ArrayList<Comment> comments = new Comment(response).GetArrayList();
                view.setCommentRV(comments);
                progressDialog.hideProgressDialog();
            }

            @Override
            public void onError(String error) {
                // On failure the shown list is left as it was and no message appears.
                progressDialog.hideProgressDialog();
            }
        });
    }

    @Override
    public void postComment(String oc_id, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The view is put in its sending state before the body is built; both network
            // callbacks clear it again.
            view.messageSending(true);
            jsonObject.put("oc_id", oc_id);
            jsonObject.put("u_id", sharedPref.getInt("u_id"));
            jsonObject.put("user_name", sharedPref.getString("full_name"));
            jsonObject.put("comment", message);
            // toString(1) pretty-prints the JSON with a one-space indent; the fields sent are the
            // same as with toString().
            String requestBody = jsonObject.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postChapterComment(), requestBody, "createChapterComment", new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    // The sending state is cleared first, whatever the response body holds.
                    view.messageSending(false);
                    progressDialog.hideProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a body with error set to false adds a comment; error true or a
                        // missing error key leaves the box as it is, with no message.
                        if (jsonObject.has("error")) {
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                // The new comment is built locally from what was sent instead of
                                // reloading the list: status "1", no sub comments yet and "just
                                // now" as its time.
                                Comment comment = new Comment();
                                // cc_id is the server's last_id, the id a reply is posted to. If
                                // last_id is missing, getInt throws, the catch below handles it,
                                // and no comment is added.
                                comment.setCc_id(jsonObject.getInt("last_id") + "");
                                comment.setCp_id(oc_id);
                                comment.setU_id(sharedPref.getInt("u_id") + "");
                                comment.setUser_name(sharedPref.getString("full_name") + "");
                                comment.setComment(message);
                                comment.setStatus("1");
                                comment.setSub_comment_count("0");
                                comment.setCreated("just now");
                                view.clearCommentBox(comment);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    progressDialog.hideProgressDialog();
                    view.messageSending(false);
                    // A network failure shows one generic message; the typed text is not cleared
                    // here.
                    view.toast("Something went wrong. please try again later.");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateCurrentVideoId(String current_video_id, int tcUserId) {
        // Sends only when the id is not blank and tcUserId equals the stored u_id; for example
        // tcUserId 42 with stored u_id 42 sends, while 41 shows the mismatch toast instead.
        if (!current_video_id.trim().isEmpty() && tcUserId == sharedPref.getInt("u_id")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", sharedPref.getInt("u_id"));
                jsonObject.put("video_id", current_video_id);
                String requestBody = jsonObject.toString();
                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.updateCurrentVideoId(), requestBody, "updateCurrentVideoid", new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Shown for any response; the body is not read.
                        AppController.getInstance().ToastLong("Click on Play button of Chandra Institute website portal");
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            } catch (JSONException ignored) {
            }
        } else
            AppController.getInstance().ToastLong("Website username not matched with Application username.");

    }

    @Override
    public void showHideCommentBox(boolean showCommentBox, String chapterID) {
        // The server's setting for this chapter wins; showCommentBox is used only as the fallback
        // when the answer can't be used.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetShowCommentBox() + chapterID, "getShowCommentBox", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {
                        boolean error = jsonObject.getBoolean("error");
                        if (!error) {
                            // user_type defaults to "student" when the key is missing and is saved
                            // so later reads of "user_type" see the latest value. Only "teacher",
                            // in any case, gets the on/off switch.
                            String user_type = jsonObject.optString("user_type", "student");
                            sharedPref.saveString("user_type", user_type);
                            if (user_type.equalsIgnoreCase("teacher")) {
                                view.showHideSwitchComment(true);
                            } else
                                view.showHideSwitchComment(false);
                            // The same server flag drives both the box and the switch position; a
                            // missing key counts as false.
                            view.showHideCommentBox(jsonObject.optBoolean("show_comment_box", false));
                            view.setOnOFFLiveChatSwitch(jsonObject.optBoolean("show_comment_box", false));
                        } else {
                            // Error true, a missing error key and a parse failure all end the same
                            // way: the caller's value for the box, the switch hidden and turned
                            // off.
                            view.showHideCommentBox(showCommentBox);
                            view.showHideSwitchComment(false);
                            view.setOnOFFLiveChatSwitch(false);
                        }
                    } else {
                        view.showHideCommentBox(showCommentBox);
                        view.showHideSwitchComment(false);
                        view.setOnOFFLiveChatSwitch(false);
                    }
                } catch (JSONException e) {
                    view.showHideCommentBox(showCommentBox);
                    view.showHideSwitchComment(false);
                    view.setOnOFFLiveChatSwitch(false);
                }
            }

            @Override
            public void onError(String error) {
                // On a network error only the box is set; the switch's visibility and position
                // stay as they were.
                view.showHideCommentBox(showCommentBox);
            }
        });
    }

    @Override
    public void liveCommentBoxSwitchButton(boolean showCommentBox, String chapterId) {
        try {
            progressDialog.showProgressDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chapter_id", chapterId);
            // The flag is sent as the text "true" or "false", not as a JSON boolean.
            jsonObject.put("show_comment_box", showCommentBox + "");
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.updateLiveChapterCommentBox(), jsonObject.toString(1), "updateLiveChapterComment", new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        if (responseObject.has("error")) {
                            boolean error = responseObject.getBoolean("error");
                            // When the server reports an error, the box shows the value that was
                            // asked for; on success it shows the server's value, false if the key
                            // is missing.
                            if (error) {
                                view.showHideCommentBox(showCommentBox);
                            } else
                                view.showHideCommentBox(responseObject.optBoolean("show_comment_box", false));
                        } else
                            view.showHideCommentBox(showCommentBox);
                    } catch (JSONException e) {
                        view.showHideCommentBox(showCommentBox);
                    }

                }

                @Override
                public void onError(String error) {
                    // A network error only hides the dialog; the box keeps its current state.
                    progressDialog.hideProgressDialog();
                }
            });

        } catch (JSONException e) {
            progressDialog.hideProgressDialog();
        }
    }
}
