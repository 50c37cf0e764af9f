/*
 * Validates and submits a contact form to technical support, optionally with an attachment.
 * sendMessageToTechnicalSupport checks the fields. A blank attachment goes straight to
 * sendMessage. Otherwise the file is first uploaded to a per-user Cloudinary folder, and
 * sendMessage runs from the upload callback. sendMessage posts the form as JSON behind a progress
 * dialog and, on a success reply, shows a toast and tells the view to go back.
 */
package app.pelrolor.com.activity_technical_support.presenter;

import android.content.Context;

import app.pelrolor.com.activity_technical_support.TechnicalSupportView;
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

public class TechnicalSupportPresenter implements ITechnicalSupportPresenter {

    private Context context;
    private TechnicalSupportView view;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;

    public TechnicalSupportPresenter(Context context, TechnicalSupportView view) {
        this.context = context;
        this.view = view;
        sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void setDefaultInputs() {
        // Prefills the form from the stored full_name and mobile.
        view.setDefaultInputs(sharedPref.getString("full_name"), sharedPref.getString("mobile"));
    }

    @Override
    public void sendMessageToTechnicalSupport(final String name, final String mobile, final String message, final String attachment) {
        // Only the first failing field is reported, checked in the order mobile, name, message.
        // The mobile must be exactly 10 characters, so 9 or 11 digits both report "mobile". Name
        // and message are not trimmed, so a single space passes.
        if (mobile.isEmpty() || mobile.length() != 10) {
            view.formError("mobile");
        } else if (name.isEmpty()) {
            view.formError("name");
        } else if (message.isEmpty()) {
            view.formError("message");
        } else if (attachment.trim().isEmpty()){
            sendMessage(name, mobile, message, attachment);
        } else {

            // Upload the attachment first, then send the message with its URL
            progressDialog.showProgressDialog();
            // The file goes under folderTechnicalSupport followed by the user's u_id and a slash.
            AppController.getCloudinaryUpload().uploadFile(attachment,
                    CloudinaryUpload.folderTechnicalSupport +  sharedPref.getInt("u_id") +"/",
                    "" , true,
                    new CloudinaryUpload.CloudinaryUploadListener() {
                        @Override
                        public void onProgress(String requestId, Double fraction, long bytes, long totalBytes) {

                        }

                        @Override
                        public void onSuccess(String requestId, Map resultData, String url) {
                            // Each upload callback hides its dialog before sendMessage shows its
                            // own.
                            progressDialog.hideProgressDialog();
                            sendMessage(name, mobile, message, url);
                        }

                        @Override
                        public void onError(String requestId, ErrorInfo error) {
                            progressDialog.hideProgressDialog();
                            // A failed upload still sends the form, with the original attachment
                            // string in place of a URL.
                            sendMessage(name, mobile, message, attachment);
                        }
                    });
        }
    }

    @Override
    public void sendMessage(String name, String mobile, String message, String attachment) {

        try {
            progressDialog.showProgressDialog();

            JSONObject json = new JSONObject();
            // u_id is sent as a number here, while the list request sends it as a string.
            json.put("u_id", sharedPref.getInt("u_id"));
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("message", message);
            json.put("attachment", attachment);

            // toString(1) indents by one space, and this text is the request body.
            String jsonString = json.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.sendTechnicalSupport(), jsonString,
                    "technicalSupport",  new ResponseCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            // On failure only the dialog is hidden, so the user's input stays in
                            // the form.
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            progressDialog.hideProgressDialog();
                            // The form is cleared on any response, before the reply is checked.
                            view.clearForm();

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // Only an explicit "error": false leads to the toast and going
                                // back. A true or missing flag leaves the user on the cleared
                                // form. The toast uses the server's msg, or the fixed fallback
                                // text when msg is absent.
                                if (jsonObject.has("error")) {
                                    if (!jsonObject.getBoolean("error")) {
                                        AppController.getInstance()
                                                .ToastLong(jsonObject.optString("msg",
                                                        "Example Academy contact you within 48 hours"));

                                        view.goBackToLastActivity(true);
                                    }
                                }

                            } catch (JSONException e) {
                                // An unparseable reply is logged, and the form stays cleared.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {

        }
    }
}
