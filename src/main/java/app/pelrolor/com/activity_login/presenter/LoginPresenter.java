/*
 * Presenter behind the login screen; it decides where the user goes next and reports back only
 * through the LoginView passed in. checkLogin reads the stored user id and last login time from
 * SharedPref to either skip straight to HomeActivity or block a repeat login made within an hour.
 * loginUser checks whether the mobile number is registered and sends the user to the password or
 * register screen. The remaining methods forward to the view or open the dialer, a browser or the
 * forgot-password screen. The progress dialog and alert builder are created once in the
 * constructor and reused.
 */
package app.pelrolor.com.activity_login.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.activity_forgot_password.ForgotPasswordActivity;
import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_login.LoginView;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.API;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.AppDataService;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.shared_pref.SharedPref;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements ImplLogin {
    private final String TAG = "LoginActivity";

    private LoginView view;

    private Context context;
    private ProgressDialog progressDialog;
    private SharedPref sharedPref;
    private String currentTime;
    private String format = "yyyy-MM-dd HH:mm:ss";
    private AlertDialog.Builder builder;

    public LoginPresenter(LoginView view, Context context) {
        this.view = view;
        this.context = context;

        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
        // Captured once, so checkLogin compares the last login against the time this presenter was
        // built, not the time checkLogin runs.
        currentTime = new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
        builder = new AlertDialog.Builder(context);

    }

    @Override
    public void checkLogin() {

        // A stored non-zero id counts as an active session; the login screen is finished so back
        // does not return to it.
        if (sharedPref.getInt("u_id")!=0) {

            Log.e("MY_TAG","->user id  "+ sharedPref.getInt("u_id"));
            view.startActivity(HomeActivity.class);
            view.finishActivity();

        } else {

            Logger.Logger_i(TAG, "last_login");
            // The stored value is parsed only when it does not contain "defined"; a parse failure
            // is printed and the dialog is not shown.
            if (!sharedPref.getString("last_login").contains("defined")) {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                try {
                    Date dt1 = sdf.parse(currentTime);
                    // Last login is passed first and now second, so a login less than one whole
                    // hour ago yields false and shows the blocking dialog.
                    if (!getTimeDifference(sdf.parse(sharedPref.getString("last_login")), dt1)) {
                        if (!sharedPref.getString("last_login").contains("defined")) {
                            alertDialogForDoubleLogin();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when dt2 is at least one full hour after dt1; whole days and whole hours are
     * truncated, so 90 minutes gives 1 hour and true, 59 minutes gives 0 and false, and a negative
     * gap also gives false.
     */
    private boolean getTimeDifference(Date dt1, Date dt2) {
        long difference = dt2.getTime() - dt1.getTime();
        /* in milliseconds */
        long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        long diffInHours = TimeUnit.MILLISECONDS.toHours(difference);
        long diffInDays = TimeUnit.MILLISECONDS.toDays(difference);
        Logger.Logger_i(TAG, "dt1: " + dt1 + " dt2: " + dt2 + "diffInDays: " + diffInDays + " diffInHours: " + diffInHours
        );

        long days = 0;
        long hours = 0;

        if (days < diffInDays) {
            return true;
        } else if (hours < diffInHours) {
            return true;
        }

        return false;
    }

    private void alertDialogForDoubleLogin() {

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        try {
            Date dt = sdf.parse(sharedPref.getString("last_login"));
            cal.setTime(dt);
            cal.add(Calendar.HOUR_OF_DAY, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Not cancelable, so the user can only press OK, which finishes the login screen.
        builder.setMessage("Northwind Academy detected another login to same account.\nYou will be able to login again after 1 hour.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        view.finishActivity();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.setTitle("Double login");
        alert.show();
    }

    @Override
    public void startRegisterActivity() {
        view.startRegisterActivity();
    }

    @Override
    public void loginUser(String mobile, String password) {

        // An empty mobile stops here with a form error and no request; the password argument is
        // never checked.
        if (mobile.isEmpty()) {
            view.formError("username");
        }

        else {
            progressDialog.showProgressDialog();

            // The number is URL-encoded before it is put into the query string, so characters such
            // as a leading plus survive the request.
            Call<JsonObject> call = API.getApi().create(AppDataService.class).isExistGet("http://api.northwind-academy.example/client/v1/user/mobile/exist?mobile="+Uri.encode(mobile));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.hideProgressDialog();
                    try {

                        if (response.isSuccessful()) {

                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // A missing "error" key counts as an error and a missing "exist" key
                            // counts as not registered, so only an explicit error=false response
                            // moves the user on.
                            if (!jsonObject.optBoolean("error", true)) {
                                if (jsonObject.optBoolean("exist",false)) {

                                    view.startPasswordActivity();

                                }else {
                                    // An unregistered number goes to registration through this
                                    // presenter's own method, which forwards to the view.
                                    startRegisterActivity();
                                }

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On a network failure the spinner is hidden and no message is shown, so the
                    // user stays on the form.
                    progressDialog.hideProgressDialog();
                }
            });
        }
    }

    @Override
    public void contactUs() {

        // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
        // call.
        Uri number = Uri.parse("tel:"+sharedPref.getString("contact_us"));
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        context.startActivity(callIntent);
    }

    @Override
    public void youtube() {
        // Any exception, for example when no app can open the stored link, is turned into a toast
        // instead of crashing.
        try {
            Uri uri = Uri.parse(sharedPref.getString("youtube_channel"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }catch (Exception e){
            view.toast("Browser not supported to open url link.");
        }
    }
    @Override
    public void forgotPassword() {
        view.startActivity(ForgotPasswordActivity.class);
    }
}
