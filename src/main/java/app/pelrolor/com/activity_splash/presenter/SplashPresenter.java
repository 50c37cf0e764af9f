/*
 * Decides where the app goes after the splash. The activity first sets the notification and
 * technician flags. setDelay then calls proceedFurther, which picks, in priority order:
 * notifications, technician chat with tc_id, terms when user_agreement is 0, or else login.
 * updateUserAuthToken can refresh the stored token and then calls proceedFurther after a parsed
 * reply, a parse failure or a network error alike. The presenter also stores the update-dialog
 * count in shared preferences.
 */
package app.pelrolor.com.activity_splash.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_notification.NotificationActivity;
import app.pelrolor.com.activity_splash.SplashView;
import app.pelrolor.com.activity_technical_support.TechnicianChatActivity;
import app.pelrolor.com.activity_terms_and_conditions.TermsAndConditions;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter implements ImplSplash {

    private final String TAG = SplashPresenter.class.getSimpleName();
    private final int timeInMilliSecond = 1000;
    private Context context;
    /**
     * Both default to false and are set by the activity before proceedFurther runs.
     */
    boolean isFromNotification, isFromTechnical;
    int tc_id;
    private SharedPref sharedPref;
    private String title, message, positive_button, negative_button;
    private SplashView view;
    private boolean force_update;
    private int version_code;

    /**
     * The context must be an Activity, because proceedFurther casts it to call finish.
     */
    public SplashPresenter(SplashView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void setNotificationNavigation(boolean isFromNotification) {
        this.isFromNotification = isFromNotification;
    }

    @Override
    public void setTechnicalNavigation(boolean isFromTechnical, int tc_id) {
        this.isFromTechnical = isFromTechnical;
        this.tc_id = tc_id;
    }

    /**
     * Moves on at once; no timer is started.
     */
    @Override
    public void setDelay() {
        proceedFurther();
    }

    @Override
    public void proceedFurther() {
        // The checks run in order. If both flags are true, the notification screen wins and the
        // technician flag is ignored.
        if (isFromNotification) {
            view.startActivity(NotificationActivity.class);
            ((Activity) context).finish();

        } else if (isFromTechnical) {
            // Bypasses the view so the tc_id extra can be attached, which is why finish is called
            // here directly.
            context.startActivity(new Intent(context, TechnicianChatActivity.class).putExtra("tc_id", tc_id));
            ((Activity) context).finish();

        } else if (Objects.requireNonNull(sharedPref).getInt("user_agreement") == 0) {
            view.startActivity(TermsAndConditions.class);
        } else {
            view.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void setNumberOfTimesShowUpdateDialog(int number_of_time_show_dialog) {
        Objects.requireNonNull(sharedPref).saveInt("number_of_time_show_dialog", number_of_time_show_dialog);
    }

    @Override
    public void updateUserAuthToken() {
        // Refreshes only for a known user (u_id not 0) whose token is not yet marked updated.
        // Otherwise, for example after one successful refresh, it goes straight on.
        if (Objects.requireNonNull(sharedPref).getInt("u_id") != 0 && !Objects.requireNonNull(sharedPref).getBooleanDefaultFalse("is_auth_token_updated")) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The request's user_id field carries the stored mobile value.
                jsonObject.put("user_id", Objects.requireNonNull(sharedPref).getString("mobile"));

                // toString(1) pretty-prints the body with one-space indents; "refreshAuthToken" is
                // the request tag.
                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.refreshAuthToken(), jsonObject.toString(1), "refreshAuthToken", new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The token is saved only when "error" is present and false and
                            // "auth_token" is returned. Any other reply, parse failure or network
                            // error still goes on, and the next launch tries the refresh again.
                            if (jsonObject.has("error")) {
                                if (!jsonObject.optBoolean("error", false)) {
                                    JSONObject responseApi = jsonObject.optJSONObject("response");
                                    if (responseApi != null && responseApi.has("auth_token")) {
                                        Objects.requireNonNull(sharedPref).saveBoolean("is_auth_token_updated", true);
                                        Objects.requireNonNull(sharedPref).saveString("auth_token", responseApi.optString("auth_token"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                        // Runs after any parsed reply or parse failure, so launch is never held up
                        // by a refresh that does not succeed.
                        proceedFurther();
                    }

                    @Override
                    public void onError(String error) {
                        proceedFurther();
                    }
                });
            } catch (JSONException e) {
            }
        } else {
            proceedFurther();
        }
    }
}
