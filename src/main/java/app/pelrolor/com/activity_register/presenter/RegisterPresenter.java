/*
 * Runs sign-up as a validated, OTP-gated flow. registerUser with form values stores and checks
 * them, then sendOTP generates a four-digit code and posts it with the mobile number to the SMS
 * endpoint. On ErrorCode 000 it shows the OTP dialog and starts the view's countdown. verifyOTP
 * compares the typed code with the stored one, and on a match the no-argument registerUser posts
 * name, mobile and password and closes the screen on success. The stored fields and OTP are shared
 * between these calls, so sendOTP must run before verifyOTP.
 */
package app.pelrolor.com.activity_register.presenter;

import android.content.Context;

import app.pelrolor.com.activity_register.RegisterView;
import app.pelrolor.com.dialog_box.OTPDialog;
import app.pelrolor.com.firebase_analytics.FirebaseAppAnalytics;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;

import java.security.SecureRandom;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter implements ImplRegister {

  private RegisterView view;
  Context context;
  private ProgressDialog progressDialog;
  private OTPDialog otpDialog;
  String name, password, confirm_password, mobile, email;
  private String OTP;
  private final String TAG = "RegisterPresenter";

  public RegisterPresenter(RegisterView view, Context context) {
    this.view = view;
    this.context = context;

    progressDialog = new ProgressDialog(context);
    otpDialog = new OTPDialog(context);

    // Hands the dialog's view to the activity so it can bind the OTP input, buttons and timer
    // before any OTP is sent.
    this.view.setOTPdialogView(otpDialog.getView());
  }

  @Override public void toast(String message) {
    view.toast(message);
  }

  @Override public void checkUniqueUser(String email, String mobile) {
    try {
      progressDialog.showProgressDialog();

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("email", email);
      jsonObject.put("mobile", mobile);

      // toString(1) pretty-prints with one-space indentation; it declares JSONException, caught
      // below.
      String uploadData = jsonObject.toString(1);

      AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postCheckUniqueUser(), uploadData,"checkUniqueUser", new ResponseCallback() {
        @Override public void onError(String error) {
          progressDialog.hideProgressDialog();
          view.toast("Something went wrong. Please try again later.");
        }

        @Override public void onResponse(String response) {
          progressDialog.hideProgressDialog();
          try {
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.has("error")){
              if (responseJson.getBoolean("error")) {
                view.toast(responseJson.getString("msg"));
              } else {
                // Only a true unique_user leads to sending an OTP; false or absent gives no
                // feedback.
                if (responseJson.has("unique_user")) {
                  if (responseJson.getBoolean("unique_user")) {
                    sendOTP();
                  }
                }
              }
            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });

    } catch (JSONException e) {

    }
  }

  @Override public void registerUser(String name, String email, String mobile, String password,
      String confirm_password) {

    this.name = name;
    // Only email is trimmed here; the activity already trims every field it passes.
    this.email = email.trim();
    this.mobile = mobile;
    this.password = password;
    this.confirm_password = confirm_password;

     // Checks run in order and only the first failure is reported. For example, a 9-digit mobile
     // gives 10_mobile even if the passwords also differ, and mobile lengths above 10 pass.
     if (name.isEmpty()) {
      view.formError("name");

    } else if (mobile.length() < 10) {
      view.formError("10_mobile");

    } else if (password.isEmpty()) {
      view.formError("password");

    } else if (confirm_password.isEmpty()) {
      view.formError("confirm_password");

    } else if (!(password.equals(confirm_password))) {
      view.formError("confirm_password_mis_matched");

    } else {
      sendOTP();
    }
  }

  @Override public void finishActivity() {
    view.finishActivity();
  }

  @Override public void showOTPdialog() {
    otpDialog.showDialog();
  }

  @Override public void hideOTPdialog() {
    otpDialog.hideDialog();
  }

  @Override public void verifyOTP(String otp) {
    // OTP holds the latest code from sendOTP; a resend replaces it, so earlier codes no longer
    // match.
    if (OTP.equals(otp)){
      hideOTPdialog();
      registerUser();
    } else {
      view.toast("OTP not matched");
    }
  }

  @Override public void registerUser() {

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("name", name);
      jsonObject.put("mobile", mobile);
      jsonObject.put("password", password);

      String uploadData = jsonObject.toString(1);

      progressDialog.showProgressDialog();
      AppController.getVolleyPOSTRequest()
          .makeJsonRequest(BaseUrl.BASE_URL_NEW + "user/register", uploadData, "userRegister", new ResponseCallback() {
        @Override public void onError(String error) {
          progressDialog.hideProgressDialog();
        }

        @Override public void onResponse(String response) {
          progressDialog.hideProgressDialog();
          try {
            JSONObject responseJson = new JSONObject(response);
            // With error false the registration is logged to analytics, the user is told, and the
            // screen closes; a missing error key or an unparsable reply changes nothing on screen
            // beyond hiding progress.
            if (responseJson.has("error")){
              if (responseJson.getBoolean("error")) {
                view.toast(responseJson.getString("msg"));
              } else {
                FirebaseAppAnalytics.registerEvent();
                view.toast("Successfully register new Student");
                view.finishActivity();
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

  @Override public void sendOTP() {
    try {
      // A uniformly random value from 0 to 9999, padded to four digits; for example, 42 becomes
      // 0042.
      OTP = String.format("%04d", new SecureRandom().nextInt(10000));

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("mobile", mobile);
      jsonObject.put("otp", OTP);

      String uploadData = jsonObject.toString(1);

      progressDialog.showProgressDialog();

      AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.sendOtp(), uploadData,"sendOtp", new ResponseCallback() {
        @Override public void onError(String error) {
          view.toast("Something went wrong. Please try again later.");
          progressDialog.hideProgressDialog();
        }

        @Override public void onResponse(String response) {
          progressDialog.hideProgressDialog();
          try {
            JSONObject responseJson = new JSONObject(response);
            // ErrorCode 000, compared ignoring case, means the SMS was accepted; any other code
            // toasts a failure, and a reply with no ErrorCode does nothing.
            if (responseJson.has("ErrorCode")) {
              if (responseJson.getString("ErrorCode").equalsIgnoreCase("000")) {
                showOTPdialog();
                // The countdown reuses the same dialog view bound in the constructor, so a resend
                // restarts the timer on the visible dialog.
                view.startCountDown(otpDialog.getView());
                view.toast("OTP send on your register mobile number");
              } else {
                view.toast("Something went wrong in SMS sender. Please try again later.");
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
            RegisterPresenter.this.progressDialog.hideProgressDialog();
          }
        }
      });

    }catch (Exception e){

    }
  }

  /**
   * Returns true when the string contains a space, starts with 0, or contains any listed symbol,
   * so true means the value is rejected.
   */
  private boolean validateEmail(String string) {
    Pattern pattern = Pattern.compile("[₹$&+,:;=\\\\?#|/'<>^*()%!-]");
    if (string.contains(" "))
      return true;
    if (string.startsWith("0"))
      return true;
    if (pattern.matcher(string).find()) {
      return true;
    }
    return false;
  }
}
