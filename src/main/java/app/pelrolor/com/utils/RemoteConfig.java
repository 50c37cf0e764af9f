/*
 * Fetches Firebase Remote Config, copies the values into static fields of BaseUrl, Constants and
 * ForgotPasswordActivity and into shared preferences, then decides which startup dialog to show
 * before handing control back through IRemoteConfigListener. setRemoteConfig starts the chain. Its
 * completion callback parses each JSON-valued key in turn and runs the update check last, so every
 * value is set before the flow can continue. If no update prompt is requested, the welcome dialog
 * is tried, and when neither shows, checkStartContinueToFlow lets the app go on only if the three
 * base URLs are non-blank. Show-counts for both dialogs persist in shared preferences between
 * launches.
 */
package app.pelrolor.com.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.BuildConfig;
import app.pelrolor.com.activity_forgot_password.ForgotPasswordActivity;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.shared_pref.SharedPref;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    private final String TAG = "RemoteConfig";
    private Context context;
    private SharedPref sharedPref;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Filled from the app-update JSON by setUpdateAppDialog and passed straight on to the
     * listener.
     */
    private String negative_button, positive_button, title, message;
    private int version_code;
    private boolean force_update , in_app_update;
    private int version_code_welcome_dialog;
    /**
     * Gets every outcome of the flow: continue, update, exit or show an update prompt.
     */
    private IRemoteConfigListener iRemoteConfigListener;

    /**
     * The shared-preferences instance is taken from AppController here, so AppController must
     * already hold it; every later Objects.requireNonNull(sharedPref) throws NullPointerException
     * otherwise. context builds every dialog and toast and starts the store intent.
     */
    public RemoteConfig(Context context, IRemoteConfigListener iRemoteConfigListener) {
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
        this.iRemoteConfigListener = iRemoteConfigListener;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void setRemoteConfig(final Activity activity) {
        // A minimum fetch interval of zero lets every call reach the server instead of reusing
        // cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0) // zero: always fetch & activate new values
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // updated is only logged; the values below are read in both cases,
                            // because getString returns whatever is currently active.
                            boolean updated = task.getResult();
                            Logger.Logger_i(TAG, "fetchAndActivate: updated->" + updated);
                            setEncryption(mFirebaseRemoteConfig.getString("chandra_encryption"));
                            // getBaseUrl also sets BaseUrl.KEY and BaseUrl.SALT as a side effect,
                            // besides returning the URL.
                            BaseUrl.LIVE_URL = getBaseUrl(mFirebaseRemoteConfig.getString("chandra_common_base_url_encrypt"));
                            BaseUrl.REST_URL = mFirebaseRemoteConfig.getString("chandra_rest_url_encrypt");
                            BaseUrl.API_KEY = mFirebaseRemoteConfig.getString("chandra_api_key");
                            BaseUrl.REPLACE_URL = mFirebaseRemoteConfig.getString("chandra_replace_url_encrypt");
                            BaseUrl.URL_CACHE = mFirebaseRemoteConfig.getString("chandra_url_cache");
                            // setCommonConfig, two steps later, can overwrite this with the
                            // forgot_password_time_interval inside common_config.
                            ForgotPasswordActivity.FORGOT_PASSWORD_TIME_INTERVAL = mFirebaseRemoteConfig.getString("forgot_password_time_interval");
                            setAccess(mFirebaseRemoteConfig.getString("access_encrypt"));
                            setCommonConfig(mFirebaseRemoteConfig.getString("common_config"));
                            setCloudinaryData(mFirebaseRemoteConfig.getString("chandra_cloudinary"));
                            // The installed build is passed as BuildConfig.VERSION_CODE for every
                            // comparison below, matching the "api_secret_version_code_<code>" key
                            // read in getBaseUrl.
                            setUpdateAppDialog(mFirebaseRemoteConfig.getString("chandra_app_update"), mFirebaseRemoteConfig.getString("chandra_welcome_message"), BuildConfig.VERSION_CODE);
                        } else {
                            // A failed fetch leaves nothing to run on, so a force-show dialog is
                            // used, whose button calls onBackButtonPressed rather than continuing.
                            dialogWelcomeMessage("Exit application", "Please exit application and open again to get fresh data...", "Exit", true);
                        }
                    }
                });
    }

    /**
     * Chooses between an update prompt, the welcome dialog and continuing. Example: installed 10
     * and remote 12 gives a forced prompt, because 12 is more than 10 + 1, even when force_update
     * is false. With remote 11 the prompt is optional and limited by the stored show-count. With
     * remote 10 or lower the count is reset and the welcome dialog is tried.
     */
    private void setUpdateAppDialog(String chandra_app_update_json, String chandra_welcome_message_json, int version_code_in_mobile) {
        try {
            JSONObject jsonObject = new JSONObject(chandra_app_update_json);
            if (jsonObject.has("version_code")) {
                version_code = jsonObject.getInt("version_code");
                title = jsonObject.getString("title");
                message = jsonObject.getString("message");
                positive_button = jsonObject.getString("positive_button");
                negative_button = jsonObject.getString("negative_button");
                force_update = jsonObject.getBoolean("force_update");
                in_app_update = jsonObject.getBoolean("in_app_update");
                // The count is only read here and passed on; this method saves it only when
                // resetting it to 0.
                int number_of_time_show_dialog_in_mobile = Objects.requireNonNull(sharedPref).getInt("number_of_time_show_dialog");
                // this condition true: go to the update app
                if (version_code > version_code_in_mobile) {
                    // force update OR more than one version code up
                    if ((force_update) || (version_code > version_code_in_mobile + 1)) {
                        // Forced prompt: true is passed as force_update and the stored count is
                        // passed unchanged.
                        iRemoteConfigListener.checkUpdateAvailable(title, message, positive_button, negative_button, true, number_of_time_show_dialog_in_mobile, in_app_update);
                    } else {
                        // Example: stored count 2 and remote limit 3 gives 2 <= 3, so the prompt
                        // is requested with count 3. A missing number_of_time_show_dialog throws
                        // JSONException and lands in the catch below.
                        if (number_of_time_show_dialog_in_mobile <= jsonObject.getInt("number_of_time_show_dialog")) {
                            iRemoteConfigListener.checkUpdateAvailable(title, message, positive_button, negative_button, false, number_of_time_show_dialog_in_mobile + 1, in_app_update);
                        } else {
                            // cannot show more than cutoff provided number of times
                            if (!setWelcomeMessageDialog(chandra_welcome_message_json)) {
                                // Once the limit is passed, the update is no longer offered this
                                // launch and the welcome dialog gets its turn.
                                checkStartContinueToFlow();
                            }
                        }
                    }
                } else {
                    // this condition true: 'version_code setup in app' is equal or grater than 'version_code setup in firebase'
                    // reset to 0
                    Objects.requireNonNull(sharedPref).saveInt("number_of_time_show_dialog", 0);
                    // The installed build is current, so only the welcome dialog or the continue
                    // check remains.
                    if (!setWelcomeMessageDialog(chandra_welcome_message_json)) {
                        checkStartContinueToFlow();
                    }
                }
            } else if (!setWelcomeMessageDialog(chandra_welcome_message_json)) {
                // Without a version_code there is no update to offer.
                checkStartContinueToFlow();
            }
        } catch (JSONException e) {
            // getString and getBoolean throw when a field is absent or of the wrong type, so one
            // bad field skips both dialogs and goes straight to the URL check.
            checkStartContinueToFlow();
        }
    }

    // returns true when the welcome dialog was shown
    private boolean setWelcomeMessageDialog(String chandra_welcome_message_json) {
        try {
            // Invalid JSON throws here and ends in the final return false, so the caller continues
            // the flow.
            JSONObject jsonObject = new JSONObject(chandra_welcome_message_json);
            Logger.Logger_i(TAG, "setWelcomeMessageDialog -> " + jsonObject.toString(1));
            if (jsonObject.has("show")) {
                int numberTimeShowWelcomeDialogInMobile = Objects.requireNonNull(sharedPref).getInt("number_of_time_show_welcome_dialog");
                // A remote version_code higher than the one stored at the last version-triggered
                // show forces one more display, whatever the count.
                boolean isVersionCodeUpForWelcomeDialog = Objects.requireNonNull(sharedPref).getInt("version_code_welcome_dialog") < jsonObject.optInt("version_code", 0);
                Logger.Logger_i(TAG, "version_code_up_for_welcome_dialog-> " + isVersionCodeUpForWelcomeDialog);
                if (jsonObject.optBoolean("show", false)) {
                    // The count is increased before comparing. Example: stored 2 becomes 3, and
                    // with limit 3 the dialog shows and 3 is saved; next launch 4 > 3 stops it
                    // unless force_show or a version rise applies.
                    ++numberTimeShowWelcomeDialogInMobile;
                    // Any one of force_show, the count limit or a version rise is enough. A
                    // missing number_of_time_show_dialog reads as 0, so then only the other two
                    // can show it.
                    if (jsonObject.optBoolean("force_show", false) || (numberTimeShowWelcomeDialogInMobile <= jsonObject.optInt("number_of_time_show_dialog")) || isVersionCodeUpForWelcomeDialog) {
                        dialogWelcomeMessage(jsonObject.optString("title", ""), jsonObject.optString("message", ""), jsonObject.optString("positive_button", ""), jsonObject.optBoolean("force_show", false));
                        if (isVersionCodeUpForWelcomeDialog) {
                            // A version-triggered show restarts counting at 1 and records the new
                            // version, so the next launch compares against it.
                            Objects.requireNonNull(sharedPref).saveInt("number_of_time_show_welcome_dialog", 1);
                            Objects.requireNonNull(sharedPref).saveInt("version_code_welcome_dialog", jsonObject.optInt("version_code", 0));
                        } else {
                            Objects.requireNonNull(sharedPref).saveInt("number_of_time_show_welcome_dialog", numberTimeShowWelcomeDialogInMobile);
                        }
                        return true;
                    }
                } else {
                    // Turning "show" off resets the count, so re-enabling it later starts from
                    // zero.
                    Objects.requireNonNull(sharedPref).saveInt("number_of_time_show_welcome_dialog", 0);
                }
            }
            // Also reached when "show" is absent, which leaves the stored count untouched.
            return false;
        } catch (JSONException e) {
        }
        return false;
    }





    /**
     * Acts only when cloud_name is present. If api_key or api_secret is missing, getString throws
     * after cloud_name is already saved, and the exception is ignored.
     */
    private void setCloudinaryData(String chandra_cloudinary) {
        try {
            JSONObject object = new JSONObject(chandra_cloudinary);
            if (object.has("cloud_name")) {
                Objects.requireNonNull(sharedPref).saveString("cloudinary_cloud_name", object.getString("cloud_name"));
                Objects.requireNonNull(sharedPref).saveString("cloudinary_api_key", object.getString("api_key"));
                Objects.requireNonNull(sharedPref).saveString("cloudinary_api_secret", object.getString("api_secret"));
            }
        } catch (JSONException e) {
        }
    }

    private void setAccess(String chandra_access_encrypt) {
        try {
            JSONObject object = new JSONObject(chandra_access_encrypt);
            // The "access" key only gates the update; the value itself comes from is_access_type
            // and defaults to false.
            if (object.has("access")) {
                BaseUrl.isAccessType = object.optBoolean("is_access_type", false);
            }
        } catch (JSONException e) {
            // Unparsable JSON resets the flag to false, while valid JSON without "access" keeps
            // the previous value.
            BaseUrl.isAccessType = false;
        }
    }

    //{"is_encrypted":true,"encryption_key":"<encryption-key>","encryption_salt":"<encryption-salt>"}
    private void setEncryption(String chandra_encryption) {
        try {
            JSONObject jsonObject = new JSONObject(chandra_encryption);
            // Without encryption_key, and on unparsable JSON, all three BaseUrl values keep what
            // they held before.
            if (jsonObject.has("encryption_key")) {
                BaseUrl.ENCRYPTION_KEY = jsonObject.optString("encryption_key", "");
                BaseUrl.ENCRYPTION_SALT = jsonObject.optString("encryption_salt", "");
                BaseUrl.isEncrypted = jsonObject.optBoolean("is_encrypted", false);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * optString yields an empty string for an absent key, and the catch also returns "", so
     * callers never receive null.
     */
    private String getStringFromObject(String data, String objectKey) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optString(objectKey);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Builds a non-cancelable update prompt. The positive button hands appUpdateInfo to the
     * listener for an in-app update only when it is non-null and in_app_update is true; otherwise
     * it opens the store page and then asks the listener to exit.
     */
    public void dialogUpdateApp(String title, String message, String positive_button, String negative_button, boolean force_update, AppUpdateInfo appUpdateInfo, boolean in_app_update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (appUpdateInfo != null && in_app_update) {
                    iRemoteConfigListener.updateApp(appUpdateInfo);
                } else {
                    final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market: scheme throws ActivityNotFoundException when no app handles
                        // it, so the same page is retried as a web URL.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    try {
                        // If the listener throws, the code falls back to the normal continue check
                        // instead of leaving the user stuck.
                        iRemoteConfigListener.onBackButtonPressed();
                    } catch (Exception e) {
                        checkStartContinueToFlow();
                    }
                }
            }
        });
        // A forced prompt gets no negative button, and with setCancelable(false) the positive
        // button is the only way out.
        if (!force_update) {
            builder.setNegativeButton(negative_button, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // check welcome dialog status and show if needed
                    checkStartContinueToFlow();
                }
            });
        }
        builder.show();
    }

    /**
     * Non-cancelable message dialog. With force_show the only button exits through the listener;
     * without it the button runs the URL check and may continue.
     */
    public void dialogWelcomeMessage(String title, String message, String positive_button, final boolean force_show) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (force_show) {
                    //when welcome message dialog flag of force show is true, then quit application on click of button else continue welcome flow component
                    iRemoteConfigListener.onBackButtonPressed();
                } else {
                    // check welcome dialog status and show if needed
                    checkStartContinueToFlow();
                }
            }
        });
        builder.show();
    }

    /**
     * Implemented by the caller. startContinueToFlow is reached only through
     * checkStartContinueToFlow, after the URL check passes.
     */
    public interface IRemoteConfigListener {
        void startContinueToFlow();

        void updateApp(AppUpdateInfo appUpdateInfo);

        void onBackButtonPressed();

        void checkUpdateAvailable(String title, String message, String positive_button, String negative_button, boolean force_update, int number_of_time_show_dialog_in_mobile, boolean in_app_update);
    }

    /**
     * Prefers a URL keyed to the installed build. Example: VERSION_CODE 10 looks for
     * "api_secret_version_code_10", otherwise "api_secret_live_url". If both are absent the result
     * is "", which checkStartContinueToFlow later treats as missing.
     */
    private String getBaseUrl(String chandra_common_base_url_encrypt) {
        try {
            JSONObject jsonObject = new JSONObject(chandra_common_base_url_encrypt);
            if (jsonObject.has("api_secret")) {
                JSONObject mJsonObject = jsonObject.optJSONObject("api_secret");
                BaseUrl.KEY = mJsonObject.optString("key");
                BaseUrl.SALT = mJsonObject.optString("salt");
            }
            if (jsonObject.has("api_secret_version_code_" + BuildConfig.VERSION_CODE)) {
                return jsonObject.optString("api_secret_version_code_" + BuildConfig.VERSION_CODE);
            }
            return jsonObject.optString("api_secret_live_url");

        } catch (JSONException e) {
            // Unparsable JSON falls back to this built-in string instead of an empty URL.
            return "a2UneV2rZtzEJj4cT2aiOuz4o9N0x6VHhWq3XgjLlqUSD/Nt/X9gsuGAcmo2RpHa";
        }
    }

    /**
     * Copies shared settings. optX calls fall back to a default, but each getString throws when
     * its key is absent. That stops the method at that point, keeps the values already applied and
     * shows the error in a long toast.
     */
    private void setCommonConfig(String common_config_json) {
        try {
            JSONObject jsonObject = new JSONObject(common_config_json);
            Objects.requireNonNull(sharedPref).saveInt("wake_time", jsonObject.optInt("push_notification_wake_time"));
            Objects.requireNonNull(sharedPref).saveString("contact_us", jsonObject.getString("contact_us"));
            Objects.requireNonNull(sharedPref).saveString("whatsapp_contact", jsonObject.getString("whatsapp_contact"));
            ForgotPasswordActivity.FORGOT_PASSWORD_TIME_INTERVAL = jsonObject.getString("forgot_password_time_interval");
            // Each of these falls back to the value from the Constants getter when the key is
            // absent.
            Constants.terms_and_conditions_url = jsonObject.optString("terms_and_conditions_url", Constants.getTermsAndConditionsUrl());
            Constants.faq = jsonObject.optString("faq", Constants.getFAQUrl());
            Constants.app_play_store_link = jsonObject.optString("app_play_store_link", Constants.get_app_play_store_link());
            Objects.requireNonNull(sharedPref).saveString("youtube_channel", jsonObject.getString("youtube_channel"));
            // Without play_video_url, this built-in player prefix is used.
            BaseUrl.PLAY_VIDEO_URL = jsonObject.optString("play_video_url", "https://player.vimeo.com/video/");
            // A missing payment_status object yields null, which setPayStatus ignores.
            setPayStatus(jsonObject.optJSONObject("payment_status"));
            Constants.youtube_download_by = jsonObject.optInt("youtube_download_by", Constants.get_youtube_download_by());
            Constants.youtube_dl_update = jsonObject.optBoolean("youtube_dl_update", Constants.get_youtube_dl_update());
            // The condition reads the getter, not the field assigned just above, to decide whether
            // to initialise the downloader.
            if (Constants.get_youtube_download_by() == 1) {
                AppController.getInstance().initYouTubeDL();
            }
            Constants.youtube_download_url_key_name = jsonObject.optString("youtube_download_url_key_name", "url");
            setCourseImages(jsonObject.optJSONObject("course_data"));
            Constants.print_online_receipt = jsonObject.optBoolean("print_online_receipt");
            Constants.print_offline_receipt = jsonObject.optBoolean("print_offline_receipt");
        } catch (JSONException e) {
            Logger.Logger_i(TAG, "setCommonConfig -> " + e.getMessage());
            Toast.makeText(context.getApplicationContext(), "Crashed at config -> " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Final gate before the app continues: LIVE_URL, REST_URL and REPLACE_URL must all be non-null
     * and non-blank, or a force-show exit dialog appears.
     */
    private void checkStartContinueToFlow() {
        if (BaseUrl.LIVE_URL == null || BaseUrl.REST_URL == null || BaseUrl.REPLACE_URL == null) {
            dialogWelcomeMessage("Exit application", "Please exit application and open again to get fresh data...", "Exit", true);
        } else if (BaseUrl.LIVE_URL.trim().isEmpty() || BaseUrl.REST_URL.trim().isEmpty() || BaseUrl.REPLACE_URL.trim().isEmpty()) {
            dialogWelcomeMessage("Exit application", "Please exit application and open again to get fresh data...", "Exit", true);
        } else {
            iRemoteConfigListener.startContinueToFlow();
        }
    }


    private void setPayStatus(JSONObject payment_status) {
        // Each missing key keeps the current value, so partial payment_status objects change only
        // what they name; without the object nothing changes.
        if (payment_status == null)
            return;
        Constants.PAY_COMPLETED = payment_status.optString("completed_reason", Constants.PAY_COMPLETED);
        Constants.PAY_CANCELED = payment_status.optString("canceled_reason", Constants.PAY_CANCELED);
        Constants.PAY_FAILED = payment_status.optString("failed_reason", Constants.PAY_FAILED);
        Constants.IS_DESKTOP = payment_status.optBoolean("is_desktop", Constants.IS_DESKTOP);
        Constants.PAY_USER_AGENT = payment_status.optString("user_agent", Constants.PAY_USER_AGENT);
        Constants.isJavaScriptEnabled = payment_status.optBoolean("isJavaScriptEnabled", Constants.isJavaScriptEnabled);
        Constants.isJavaScriptCanOpenWindowsAutomatically = payment_status.optBoolean("isJavaScriptCanOpenWindowsAutomatically", Constants.isJavaScriptCanOpenWindowsAutomatically);
        Constants.isSupportMultipleWindows = payment_status.optBoolean("isSupportMultipleWindows", Constants.isSupportMultipleWindows);
    }

    /**
     * The argument must be non-null. Both values change only when key_encrypt is present, and
     * secret_encrypt falls back to the inline default.
     */
    private void setRazorpay(JSONObject razorpay) {
        if (razorpay.has("key_encrypt")) {
            BaseUrl.RAZORPAY_KEY = razorpay.optString("key_encrypt", "v1jGV2rKSWV0x7xhuay7ggnb4fI0OM11AJ9fDwhIyDU=");
            BaseUrl.RAZORPAY_SECRET = razorpay.optString("secret_encrypt", "T470EZJsWWz5TNHJeXYXjnSqfipFWx80WjdxO05UQUb=");
        }
    }

    /**
     * The argument must be non-null. Nothing changes unless order_create is present; then each
     * absent key falls back to the matching Constants getter.
     */
    private void setOrder(JSONObject order) {
        if (order.has("order_create")) {
            Constants.order_create = order.optBoolean("order_create", Constants.get_order_create());
            Constants.order_start = order.optString("order_start", Constants.get_order_start());
            Constants.order_end = order.optString("order_end", Constants.get_order_end());
            Constants.order_min = order.optInt("order_min", Constants.get_order_min());
            Constants.order_max = order.optInt("order_max", Constants.get_order_max());
            Constants.order_generate = order.optInt("order_generate", Constants.get_order_generate());
            Constants.order_alphanumeric = order.optString("order_alphanumeric", Constants.order_alphanumeric());
        }
    }


    private void setCourseImages(JSONObject course_data) {
        // Without course_data or its "offline_course" the previous course images and notice stay; show_course_images
        // defaults to false.
        if (course_data != null && course_data.has("offline_course")) {
            Constants.offline_course_image = course_data.optString("offline_course");
            // optString without a default yields "" for an absent key, so these three fields are
            // cleared rather than kept when offline_course is present but they are not.
            Constants.online_course_image = course_data.optString("online_course");
            Constants.course_notice = course_data.optString("course_notice");
            Constants.show_course_images = course_data.optBoolean("show_course_images", false);
        }
    }
}
