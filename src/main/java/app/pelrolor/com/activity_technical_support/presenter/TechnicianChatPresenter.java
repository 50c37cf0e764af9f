/*
 * Runs the technical-support chat for one ticket id (tc_id) and sends every result to the
 * TechnicianChatView given to the constructor. It can load a page of messages, post a message,
 * change the ticket's status and upload an image. All server calls go as JSON POST bodies through
 * the shared Volley helper, and their callbacks answer on the view. The sender's id, name and type
 * are read from SharedPref each time a message is built. An attachment takes two steps:
 * uploadAttachment first puts the file on Cloudinary, then calls postMessage with the returned
 * URL, so the image and its text arrive as one message.
 */
package app.pelrolor.com.activity_technical_support.presenter;

import android.content.Context;

import app.pelrolor.com.activity_technical_support.TechnicianChatView;
import app.pelrolor.com.model.Chat;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.CloudinaryUpload;

import com.cloudinary.android.callback.ErrorInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TechnicianChatPresenter implements ITechnicianChatPresenter {

    private Context context;
    private TechnicianChatView view;
    private ProgressDialog progressDialog;
    /**
     * Read at each request rather than cached in fields, so a post always carries the identity
     * values stored at that moment.
     */
    private SharedPref sharedPref = AppController.getSharedPrefInstance();


    /**
     * The dialog is bound to the context passed in, and only uploadAttachment uses it.
     */
    public TechnicianChatPresenter(Context context, TechnicianChatView view) {
        this.context = context;
        this.view = view;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void setChatAdapter(int tc_id, int page_no) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tc_id", tc_id);
            jsonObject.put("page_no", page_no);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.allTechnicalMessages(), jsonObject.toString()
                    , "allTechnicalMessages", new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            Chat chat = new Chat(response);
                            ArrayList<Chat> chat_list = chat.GetArrayList();
                            view.setChatAdapter(chat_list);
                        }

                        @Override
                        public void onError(String response) {

                        }
                    });
        } catch (JSONException e) {
        }
    }

    @Override
    public void postMessage(final int tc_id, final String message, int to_user, final String image_url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tc_id", tc_id);
            jsonObject.put("user_id", sharedPref.getInt("u_id"));
            jsonObject.put("user_name", sharedPref.getString("full_name"));
            jsonObject.put("message", message);
            jsonObject.put("image_url", image_url);
            jsonObject.put("user_type", sharedPref.getString("user_type"));
            // Only technicians address a specific user
            if (sharedPref.getString("user_type").equalsIgnoreCase("technical")) {
                jsonObject.put("to_user", to_user);
            }
            // toString(1) only pretty-prints with a one-space indent; the fields sent are the same
            // as with toString().
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.addTechnicalMessage(), jsonObject.toString(1)
                    , "addTechnicalMessage", new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The "error" key must be present and false. optBoolean also reads
                                // the strings "true" and "false", but any other non-boolean value
                                // counts as false, so a response like "error":"no" passes as
                                // success.
                                if (jsonObject.has("error") && !jsonObject.optBoolean("error")) {
                                    // The message is rebuilt from the values just sent rather than
                                    // read from the response, with "just now" as its time, so the
                                    // view can show it at once without reloading the page.
                                    Chat chat = new Chat();
                                    chat.setTc_id(tc_id);
                                    chat.setUser_id(sharedPref.getInt("u_id"));
                                    chat.setUser_name(sharedPref.getString("full_name"));
                                    chat.setMessage(message);
                                    chat.setImage_url(image_url);
                                    chat.setUser_type(sharedPref.getString("user_type"));
                                    chat.setCreated("just now");
                                    view.clearCommentBox(chat);
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onError(String response) {
                        }
                    });
        } catch (JSONException e) {
        }

    }

    @Override
    public void updateTechnicalSupport(final int tc_id, final String status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tc_id", tc_id);
            jsonObject.put("status", status);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.updateTechnicalStatus(), jsonObject.toString(1)
                    , "updateTechnicalStatus", new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Unlike postMessage, getBoolean throws for a non-boolean "error"
                                // value; the catch below then skips both the toast and the view
                                // update.
                                if (jsonObject.has("error") && !jsonObject.getBoolean("error")) {
                                    // The toast comes first, so a response without "msg" throws
                                    // here and updateStatus is never reached.
                                    AppController.getInstance().ToastShort(jsonObject.getString("msg"));
                                    view.updateStatus(status);
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onError(String response) {
                            // A failed request shows a fixed message; a reply that parsed but
                            // reported an error shows nothing.
                            AppController.getInstance().ToastShort("Something went wrong... Please try again later...");
                        }
                    });
        } catch (JSONException e) {
        }
    }

    @Override
    public void uploadAttachment(final int tc_id, final int to_user, final String message, String image_path) {
        // The dialog is shown before the upload starts and hidden in both the success and the
        // error callback.
        progressDialog.showProgressDialog();
        AppController.getCloudinaryUpload().uploadFile(image_path, CloudinaryUpload.folderTechnicalSupport + sharedPref.getInt("u_id") + "/",
                "", true, new CloudinaryUpload.CloudinaryUploadListener() {
                    @Override
                    public void onProgress(String requestId, Double uploadProgress, long bytes, long totalBytes) {
                    }

                    @Override
                    public void onSuccess(String requestId, Map resultData, String url) {
                        // Hidden before postMessage, so no dialog is on screen while the message
                        // request runs.
                        progressDialog.hideProgressDialog();
                        // The Cloudinary URL becomes the message's image_url, and the caller's
                        // text goes with it.
                        postMessage(tc_id, message, to_user, url);
                    }

                    @Override
                    public void onError(String requestId, ErrorInfo error) {
                        progressDialog.hideProgressDialog();
                    }
                });
    }
}
