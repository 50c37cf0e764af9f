/*
 * Runs the forgot-password flow for a screen, driving network calls and an OTP dialog through the
 * view. resetPassword with the form fields validates them and calls checkUserExist. That method
 * posts the username and, when the server returns a mobile number, passes it to sendOTP. sendOTP
 * makes a four-digit code, posts it with the number and shows the dialog on success. verifyOTP
 * compares the entered code with it and, on a match, resetPassword with no arguments posts the
 * stored mobile and password. The steps share state through the email, password, mobile and OTP
 * fields, so they must run in this order.
 */
package app.pelrolor.com.activity_forgot_password.presenter;

import android.content.Context;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_forgot_password.ForgotPasswordView;
import app.pelrolor.com.dialog_box.OTPDialog;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordPresenter implements ForgotPasswordImpl  {
    private final String TAG = "ForgotPasswordPresenter";
    private ForgotPasswordView view;
    private Context context;
    /**
     * Form values kept by the three-argument resetPassword. email actually holds the username, and
     * only email and password are read by later requests.
     */
    private String email, password, confirm_password,mobile;
    private ProgressDialog progressDialog;

    private OTPDialog otpDialog;
    /**
     * Code from the most recent sendOTP call. It is null until the first send, and each resend
     * replaces it, so only the latest code matches in verifyOTP.
     */
    private String OTP;

    /**
     * Builds both dialogs once and hands the OTP dialog's layout to the view, which later receives
     * the same layout in startCountDown.
     */
    public ForgotPasswordPresenter(ForgotPasswordView view, Context context) {

        this.view = view;
        this.context = context;

        progressDialog = new ProgressDialog(context);

        otpDialog = new OTPDialog(context);
        this.view.setOTPdialogView(otpDialog.getView());

    }

    @Override
    public void toast(String message) {
        view.toast(message);
    }

    @Override
    public void finishActivity() {
        view.finishActivity();
    }


    @Override
    public void showOTPdialog() {
        otpDialog.showDialog();
    }

    @Override
    public void hideOTPdialog() {
        otpDialog.hideDialog();
    }

    /**
     * Plain string comparison against the stored code, so sendOTP must have run first. A match
     * closes the dialog and starts the password update; anything else leaves the dialog open with
     * a toast.
     */
    @Override
    public void verifyOTP(String otp) {
        if (OTP.equals(otp)) {
            hideOTPdialog();
            resetPassword();
        }  else {
            view.toast("OTP not matched");
        }
    }

    @Override
    public void sendOTPAgain() {
        sendOTP(mobile);
    }

    @Override
    public void sendOTP(String mobile) {
        // Stored first so sendOTPAgain and the no-argument resetPassword can reuse the number.
        this.mobile = mobile;
        try {
            // nextInt(10000) gives 0 to 9999 and %04d pads to four digits, so 42 becomes "0042".
            OTP = String.format("%04d", new SecureRandom().nextInt(10000));
            JSONObject obj = new JSONObject();
            obj.put("mobile", mobile);
            obj.put("otp", OTP);

            // toString(1) produces JSON indented by one space; the body carries both the number
            // and the generated code.
            String requestBody = obj.toString(1);

            progressDialog.showProgressDialog();

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.sendOtp(), requestBody, "sendOtp",
                    new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                            view.toast("Something went wrong. Please try again later.");
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String res) {
                            progressDialog.hideProgressDialog();
                            try {
                                JSONObject jObj = new JSONObject(res);
                                // Only ErrorCode "000" counts as sent. A reply without an
                                // ErrorCode key does nothing beyond closing the progress dialog.
                                if (jObj.has("ErrorCode")) {
                                    if (jObj.getString("ErrorCode").equalsIgnoreCase("000")) {
                                        showOTPdialog();
                                        view.startCountDown(otpDialog.getView());
                                        // Shows only the first six characters of the number, so
                                        // "0123456789" appears as "012345****".
                                        view.toast("OTP send on mobile - " + mobile.substring(0, 6) + "****");
                                    } else {
                                        view.toast("Something went wrong in SMS sender. Please try again later.");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.hideProgressDialog();
                            }
                        }
                    });

        } catch (Exception e) {

        }
    }

    @Override
    public void resetPassword(String username, String password, String confirm_password) {
        // Fields are stored before validation, so even a rejected form overwrites the values a
        // later request would read.
        this.email = username;
        this.password = password;
        this.confirm_password = confirm_password;

        // Checks run in this order and only the first failing field is reported. For example, an
        // empty password with an empty confirmation reports only "password".
        if (username.isEmpty()) {
            view.formError("username");
        } else if (password.isEmpty()) {
            view.formError("password");
        } else if (confirm_password.isEmpty()) {
            view.formError("confirm_password");
        } else if (!confirm_password.equals(password)) {
            view.formError("confirm_password_mismatch");
        } else {
            // Only a complete form with matching passwords reaches the account lookup.
            checkUserExist();
        }

    }

    /**
     * Final step after a matching code: posts the mobile kept by sendOTP and the password kept
     * from the form, then closes the screen on success.
     */
    @Override
    public void resetPassword() {
        progressDialog.showProgressDialog();
        try {
            JSONObject obj = new JSONObject();
            obj.put("mobile", mobile);
            obj.put("password", password);

            String requestBody = obj.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW+"user/forgot/password",
                    requestBody, "userForgotPassword", new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                            // A network failure only closes the progress dialog, with no message
                            // to the user.
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String res) {
                            progressDialog.hideProgressDialog();
                            try {
                                JSONObject jObj = new JSONObject(res);
                                if (jObj.has("error")) {

                                    if (jObj.getBoolean("error") == false) {
                                        view.toast("Successful update user password");
                                        view.finishActivity();
                                    } else if (jObj.getBoolean("error") == true) {
                                        // An error flag of true whose msg contains "0 row
                                        // affected" is reported as success, the same as an error
                                        // flag of false.
                                        if (jObj.getString("msg").contains("0 row affected")) {
                                            view.toast("Successful update user password");
                                            view.finishActivity();
                                        } else {
                                            view.toast("Something went wrong. Please try again later");
                                        }
                                    } else {
                                        view.toast("Something went wrong. Please try again later");
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                    });

        } catch (JSONException e) {

        }
    }

    /**
     * Looks up the account by the stored username; the reply decides whether an OTP is sent.
     */
    @Override
    public void checkUserExist() {
        try {
            progressDialog.showProgressDialog();

            JSONObject obj = new JSONObject();
            obj.put("email", email);
            String requestBody = obj.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postCheckExistingUser(), requestBody,
                    "checkExistingUser", new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                            progressDialog.hideProgressDialog();
                            view.toast("Something went wrong. Please try again later.");
                        }

                        @Override
                        public void onResponse(String res) {
                            progressDialog.hideProgressDialog();

                            try {
                                JSONObject jObj = new JSONObject(res);
                                if (jObj.has("error")) {
                                    if (!jObj.getBoolean("error")) {
                                        // A successful reply without a mobile key ends the flow
                                        // with no message. A present but empty value shows a toast
                                        // naming the app.
                                        if (jObj.has("mobile")) {
                                            if (jObj.getString("mobile") == null || jObj.optString("mobile").isEmpty()) {
                                                view.toast("Mobile number does not exist. Please contact "+ context.getResources().getString(R.string.app_name));
                                            } else {
                                                // send OTP to the registered mobile number
                                                sendOTP(jObj.getString("mobile"));
                                            }
                                        }
                                    } else {
                                        // A server-side failure shows the server's own msg text.
                                        view.toast(jObj.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });


        } catch (JSONException e) {

        }
    }

}
