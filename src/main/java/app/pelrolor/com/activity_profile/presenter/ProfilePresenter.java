/*
 * Carries out the profile screen's actions. It loads the cached profile fields from SharedPref
 * into the view. It uploads a new profile image and then registers it with the backend, and it
 * validates and submits a password change. Both network paths show the shared progress dialog
 * before sending and hide it in their response and error callbacks. Results reach the screen only
 * through ProfileView: a successful image update rewrites the cached profile_uri and reruns
 * setProfile, and password outcomes arrive as formError keys.
 */
package app.pelrolor.com.activity_profile.presenter;

import android.content.Context;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_profile.ProfileView;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.CloudinaryUpload;

import com.cloudinary.android.callback.ErrorInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter implements ImplProfile {
    private ProfileView view;
    private Context context;
    private final String TAG = "ProfilePresenter";
    /**
     * Obtained from AppController in the constructor; holds the u_id and the profile fields this
     * class reads and writes.
     */
    SharedPref sharedPref;
    /**
     * One dialog is shared by the image upload and the password request.
     */
    private ProgressDialog progressDialog;

    /**
     * The activity passes itself as both view and context; the context also builds the progress
     * dialog and resolves the string resource used in toasts.
     */
    public ProfilePresenter(ProfileView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }


    @Override
    public void setProfile() {
        // Pushes the five cached fields straight to the view; it runs when the screen opens and
        // again after a new image path is cached.
        view.setProfile(sharedPref.getString("full_name"),
                sharedPref.getString("email"),
                sharedPref.getString("mobile"),
                sharedPref.getString("profile_uri"),
                sharedPref.getString("referral_code"));
    }

    @Override
    public void saveProfileImage(String savedPath) {
        progressDialog.showProgressDialog();
        // The user's numeric id is turned into a string (42 becomes "42") and passed with the
        // profile folder to the uploader.
        AppController.getCloudinaryUpload().uploadFile(savedPath, CloudinaryUpload.folderProfile, "" + sharedPref.getInt("u_id"),
                true, new CloudinaryUpload.CloudinaryUploadListener() {
                    @Override
                    public void onSuccess(String requestId, Map resultData, String base64) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("user_id", sharedPref.getInt("u_id"));
                            jsonObject.put("base64", base64);
                            // toString(1) pretty-prints the body with one space of indent per
                            // level.
                            String body = jsonObject.toString(1);
                            AppController.getVolleyPOSTRequest().
                                    makeJsonRequest(BaseUrl.updateProfileImage(), body, "updateProfileImage",
                                            new ResponseCallback() {
                                                @Override
                                                public void onError(String msg) {
                                                    progressDialog.hideProgressDialog();
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    progressDialog.hideProgressDialog();
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        // A reply without an "error" key changes nothing. An
                                                        // error is shown only when its msg contains "0 row
                                                        // affected"; other server errors reach the user as
                                                        // no message.
                                                        if (jsonObject.has("error")) {
                                                            if (jsonObject.getBoolean("error")) {
                                                                if (jsonObject.getString("msg").contains("0 row affected")) {
                                                                    view.toast(context.getResources()
                                                                            .getString(R.string.error_msg));
                                                                }
                                                            } else {
                                                                // Caches the new path and shows it.
                                                                sharedPref.saveString("profile_uri", jsonObject.getString("path"));
                                                                setProfile();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        progressDialog.hideProgressDialog();
                                                    }
                                                }
                                            });
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(String requestId, ErrorInfo error) {
                        // A failed upload only hides the dialog; no message is shown and the POST
                        // is never sent.
                        progressDialog.hideProgressDialog();
                    }

                    @Override
                    public void onProgress(String requestId, Double progressData, long bytes, long totalBytes) {

                    }
                });
    }

    @Override
    public void resetPassword(String current_pass,String new_pass, String confirm_pass) {
        if (current_pass.isEmpty()){
            view.formError("oldPass");
        }
        else if (new_pass.isEmpty()){
            view.formError("newPass");
        }
        else if (confirm_pass.isEmpty()){
            view.formError("confirmPass");
        } else if (!confirm_pass.equals(new_pass)){
            view.formError("mismatch");
        } else {
            try {
                progressDialog.showProgressDialog();
                JSONObject jsonObject = new JSONObject();
                // This request keys the id as u_id, while the image request sends it as user_id.
                jsonObject.put("u_id", sharedPref.getInt("u_id"));
                jsonObject.put("current_password", current_pass);
                jsonObject.put("new_password", new_pass);
                String body = jsonObject.toString(1);
                AppController.getVolleyPOSTRequest().
                        makeJsonRequest(BaseUrl.resetPassword(), body, "userResetPassword",
                                new ResponseCallback() {
                                    @Override
                                    public void onError(String msg) {
                                        progressDialog.hideProgressDialog();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.hideProgressDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.has("error")){
                                                if (jsonObject.getBoolean("error")){
                                                    // Only a server message containing "not matched" is
                                                    // treated as a wrong current password; other errors
                                                    // leave the form untouched.
                                                    if (jsonObject.getString("msg").contains("not matched")){
                                                        view.formError("oldPassWrong");
                                                    }
                                                } else {
                                                    view.toast("Successfully updated new password");
                                                    // Success reuses formError with the "updatePassword"
                                                    // key so that the activity clears all three fields.
                                                    view.formError("updatePassword");
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            progressDialog.hideProgressDialog();
                                        }
                                    }
                                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
