/*
 * Runs the login screen's two sign-in paths. Password login sends a Retrofit request to user/login
 * with the encoded mobile and password. The code path builds a four-digit code on the device and
 * posts it with the mobile to user/send/otp; when the reply's ErrorCode is "000" it opens the code
 * dialog. verifyOTP compares the typed code with the stored one, then loginUser() posts both to
 * user/login-with-otp. On success both paths save the same profile fields and last_login to
 * SharedPref, log an analytics login event, open HomeActivity and finish the screen. The mobile
 * and OTP fields carry state between these calls, so sendOTP must run before verifyOTP and
 * loginUser().
 */
package app.pelrolor.com.activity_login_password.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.activity_forgot_password.ForgotPasswordActivity;
import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_login_password.PasswordView;
import app.pelrolor.com.dialog_box.OTPDialog;
import app.pelrolor.com.firebase_analytics.FirebaseAppAnalytics;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.API;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.AppDataService;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordPresenter implements ImplPassword{

    private final String TAG = "PasswordActivity";
    private PasswordView view;
    private Context context;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;
    private OTPDialog otpDialog;
    private AlertDialog.Builder builder;
    /**
     * Shared by currentTime and by the parse of last_login in alertDialogForDoubleLogin; the two
     * must stay the same pattern or parsing throws ParseException.
     */
    private String format = "yyyy-MM-dd HH:mm:ss";
    /**
     * Captured once in the constructor, so last_login records when this presenter was created, not
     * when the server answered.
     */
    private String currentTime;
    /**
     * mobile is set by both loginUser(String) and sendOTP; OTP is set only by sendOTP. verifyOTP
     * and loginUser() read them, which fixes the call order.
     */
    private String mobile,OTP;



    public PasswordPresenter(PasswordView view, Context context) {
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
        currentTime = new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
        builder = new AlertDialog.Builder(context);
        otpDialog = new OTPDialog(context);
        // The screen receives the dialog's view up front; the same view is passed again to
        // startCountDown once a code has been delivered.
        this.view.setOTPdialogView(otpDialog.getView());
    }

    //--- Function for find the time difference---//
    private boolean getTimeDifference(Date dt1, Date dt2){

        long diff = dt2.getTime() - dt1.getTime();

        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
        long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);

        Logger.Logger_i(TAG, "dt1: " + dt1 + " dt2: " + dt2 + "diffInDays: " + diffInDays + " diffInHours: " + diffHours);

        return 0 < diffInDays || 0 < diffHours;
    }

    //-------|Alert dialog for double login try|------//
    private void alertDialogForDoubleLogin() {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        try {
            // requireNonNull throws NullPointerException when sharedPref is null, and the
            // ParseException handler below does not catch it.
            cal.setTime(sdf.parse(Objects.requireNonNull(sharedPref).getString("last_login")));
            cal.add(Calendar.HOUR_OF_DAY, 1);   //-----| Add one to hour |-----//
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Not cancelable, so Back or an outside tap cannot dismiss it; OK is the only way out, and
        // it finishes the activity.
        builder.setMessage("Chandra Institute detected another login to same account.\nYou will be able to login again after 1 hour.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        view.finishActivity();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Double login");
        alert.show();
    }

    @Override
    public void loginUser(String username, String password) {
        mobile = username;
        // An empty username shows a form error and sends nothing; the password is not checked
        // here.
        if (username.isEmpty()) {
            view.formError("username");
        }
        else {
            progressDialog.showProgressDialog();

            // Uri.encode percent-escapes the values, so characters such as & in a password do not
            // split the query; for example "a&b" is sent as "a%26b".
            API.getApi().create(AppDataService.class).isExist(BaseUrl.BASE_URL_NEW +"user/login?mobile="+Uri.encode(username)+"&password="+Uri.encode(password))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Hidden before parsing, so the spinner closes on every reply,
                            // including ones that fail to parse.
                            progressDialog.hideProgressDialog();
                            try {
                                // Non-2xx replies and bodies without an "error" key fall through
                                // with no message, and the user stays on this screen.
                                if (response.isSuccessful()) {

                                    JSONObject object = new JSONObject(response.body().toString());
                                    if (object.has("error")) {
                                        boolean hasError = object.getBoolean("error");
                                        // "error" false means success; the user data is under
                                        // "response".
                                        if (!hasError) {
                                            JSONObject jsonObject = object.getJSONObject("response");
                                            // Fetched again from AppController here, shadowing the
                                            // field of the same name.
                                            SharedPref sharedPref = AppController.getSharedPrefInstance();

                                            // opt* defaults store 0 or "" for any field the server
                                            // leaves out, instead of throwing.
                                            sharedPref.saveInt("u_id", jsonObject.optInt("id", 0));
                                            sharedPref.saveString("full_name", jsonObject.optString("name", ""));
                                            sharedPref.saveString("email", jsonObject.optString("email", ""));
                                            sharedPref.saveString("mobile", jsonObject.optString("mobile", ""));
                                            sharedPref.saveString("profile_uri", jsonObject.optString("profile_image", ""));
                                            sharedPref.saveString("user_type", jsonObject.optString("user_type", ""));
                                            sharedPref.saveString("auth_token",jsonObject.optString("auth_token","" ));
                                            // The value alertDialogForDoubleLogin parses back,
                                            // written with the same format.
                                            sharedPref.saveString("last_login",currentTime );
                                            sharedPref.saveBoolean("is_auth_token_updated",true );
                                            sharedPref.saveString("referral_code",jsonObject.optString("referral_code", "") );

                                            FirebaseAppAnalytics.loginEvent();
                                            // HomeActivity is started first, then this screen is
                                            // finished, so Back from home does not return to
                                            // login.
                                            view.startActivity(HomeActivity.class);
                                            view.finishActivity();

                                        }else{
                                            // Shows the server's "msg" if it has one, otherwise
                                            // the fixed fallback text.
                                            view.toast(object.optString("msg", "Username or password wrong"));
                                        }
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A network failure only closes the spinner; no message is shown.
                            progressDialog.hideProgressDialog();

                        }
                    });
        }
    }

    @Override
    public void forgotPassword() {
        view.startActivity(ForgotPasswordActivity.class);
    }

    @Override
    public void sendOTP(String username) {
        mobile = username;
        // This only flags the field; unlike loginUser there is no else, so the code generation and
        // request below still run.
        if (username.isEmpty()) {
            view.formError("username");
        }
        try {
            // nextInt(10000) gives 0 to 9999, and %04d zero-pads it, so 42 becomes "0042" and
            // every code has four digits.
            OTP = String.format("%04d", new SecureRandom().nextInt(10000));
            JSONObject object = new JSONObject();
            object.put("mobile", username);
            object.put("otp", OTP);
            // toString(1) pretty-prints the body with one space of indentation per level.
            String json = object.toString(1);
            progressDialog.showProgressDialog();
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW + "user/send/otp", json, "sendOtp",
                    new ResponseCallback() {
                        @Override
                        public void onError(String msg) {
                            // Any transport error gets the same generic toast.
                            view.toast("Something went wrong. Please try again later.");
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String msg) {
                            progressDialog.hideProgressDialog();
                            try {
                                JSONObject object = new JSONObject(msg);
                                // Only ErrorCode "000", in any letter case, counts as sent. Other
                                // codes show the SMS-sender toast, and a reply with no ErrorCode
                                // shows nothing.
                                if (object.has("ErrorCode")) {
                                    if (object.getString("ErrorCode").equalsIgnoreCase("000")) {
                                        showOTPdialog();
                                        view.startCountDown(otpDialog.getView());
                                        view.toast("OTP send on your register mobile number");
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
    public void showOTPdialog() {
        otpDialog.showDialog();
    }

    @Override
    public void hideOTPdialog() {
        otpDialog.hideDialog();
    }

    @Override
    public void verifyOTP(String otp) {
        // Exact string match against the code from sendOTP, so leading zeros count: "42" does not
        // match "0042". OTP is null until sendOTP runs, and equals on null throws
        // NullPointerException.
        if (OTP.equals(otp)) {
            // The dialog is closed before the login request starts.
            hideOTPdialog();
            loginUser();
        } else {
            view.toast("OTP not matched");
        }
    }

    @Override
    public void loginUser() {
        // mobile comes from the last sendOTP or loginUser(String) call; an empty value flags the
        // form and sends nothing.
        if (mobile.isEmpty()) {
            view.formError("username");
        }
        else {
            JSONObject object = new JSONObject();
            try {
                object.put("mobile", mobile);
                // The same code that sendOTP sent and verifyOTP matched is sent to the server.
                object.put("otp", OTP);
                String json = object.toString(1);
                progressDialog.showProgressDialog();
                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW + "user/login-with-otp", json, "userLogin",
                        new ResponseCallback() {
                            @Override
                            public void onError(String msg) {
                                // An error here only closes the spinner; the user gets no message.
                                progressDialog.hideProgressDialog();
                            }

                            @Override
                            public void onResponse(String msg) {
                                progressDialog.hideProgressDialog();
                                try {
                                    JSONObject object = new JSONObject(msg);
                                    if (object.has("error")) {
                                        boolean hasError = object.getBoolean("error");
                                        if (!hasError) {
                                            JSONObject jsonObject = object.getJSONObject("response");
                                            SharedPref sharedPref = AppController.getSharedPrefInstance();

                                            // These keys and defaults match the password path in
                                            // loginUser(String), and the two must be changed
                                            // together.
                                            sharedPref.saveInt("u_id", jsonObject.optInt("id", 0));
                                            sharedPref.saveString("full_name", jsonObject.optString("name", ""));
                                            sharedPref.saveString("email", jsonObject.optString("email", ""));
                                            sharedPref.saveString("mobile", jsonObject.optString("mobile", ""));
                                            sharedPref.saveString("profile_uri", jsonObject.optString("profile_image", ""));
                                            sharedPref.saveString("user_type", jsonObject.optString("user_type", ""));
                                            sharedPref.saveString("auth_token",jsonObject.optString("auth_token","" ));
                                            sharedPref.saveString("last_login",currentTime );
                                            sharedPref.saveBoolean("is_auth_token_updated",true );
                                            sharedPref.saveString("referral_code",jsonObject.optString("referral_code", "") );


                                            FirebaseAppAnalytics.loginEvent();
                                            view.startActivity(HomeActivity.class);
                                            view.finishActivity();

                                        }else{
                                            // With no server "msg", the password-path fallback
                                            // text is shown here too.
                                            view.toast(object.optString("msg", "Username or password wrong"));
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
}
