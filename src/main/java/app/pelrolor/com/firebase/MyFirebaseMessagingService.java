/*
 * Receives Firebase Cloud Messaging pushes and routes data messages by their page_type field.
 * onMessageReceived turns the data map into a JSONObject and hands it to handleDataMessage, which
 * either schedules a tray notification after a random delay, forwards a payload in-process through
 * LocalBroadcastManager, triggers a logout on the main thread, or shows a technician chat
 * notification. Chat, refresh, live comment and logout messages are acted on only while the app is
 * in the foreground. A SharedPref instance from AppController supplies the delay window and keeps
 * a running notification count.
 */
package app.pelrolor.com.firebase;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.activity_technical_support.TechnicianChatActivity;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Fetched lazily on the first message; handleDataMessage relies on it being set before it
     * reads or writes preferences.
     */
    private SharedPref sharedPref;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (sharedPref == null) sharedPref = AppController.getSharedPrefInstance();

        Logger.Logger_v(TAG, "From: " + remoteMessage.getFrom());
        // Only the data payload drives behavior; a notification payload below is logged and
        // nothing more.
        if (remoteMessage.getData().size() > 0) {
            Logger.Logger_v(TAG, "Message data payload: " + remoteMessage.getData());
            try {
                // Each map entry becomes a string property, so nested payloads arrive as JSON text
                // and are parsed again in handleDataMessage.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        if (remoteMessage.getNotification() != null) {
            Logger.Logger_v(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleDataMessage(JSONObject json) {

        Logger.Logger_v(TAG, "push json: " + json.toString());
        try {
            // getString throws JSONException when page_type is absent, which ends handling at the
            // catch below with only a log line.
            String page_type = json.getString("page_type");
            Logger.Logger_v(TAG, "page_type: " + page_type);
            // Computed once and checked per branch: chat, refresh, live comment and logout are
            // skipped in the background, while notification and tech messages are handled either
            // way.
            boolean isBackground = Utils.isAppIsInBackground(getApplicationContext());
            if (page_type.equalsIgnoreCase(Config.PAGE_TYPE_NOTIFICATION)) {
                Random rand = new Random();
                int wake_time = sharedPref.getInt("wake_time");
                // A stored value of 0 falls back to 1800000 ms, so the delay then lands somewhere
                // from 0 ms to just under 30 minutes; a negative stored value makes nextInt throw
                // and the outer catch logs it.
                if (wake_time == 0) wake_time = 1800000;
                // show the notification after a random delay within wake_time
                int randomNumber = rand.nextInt(wake_time);
                Logger.Logger_i(TAG, "wake_time: " + randomNumber);
                String notification = json.getString("notification_payload");
                JSONObject notification_payload = new JSONObject(notification);

                Logger.Logger_v(TAG, "notification_payload: " + notification_payload.toString());
                final NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                String title = notification_payload.optString("title", "");
                String message = notification_payload.optString("message", "");
                final String image_url = notification_payload.optString("image_url", "");
                // The counter is incremented as soon as the message arrives, before the delayed
                // notification is shown.
                int notification_count = sharedPref.getInt("notification_count");
                notification_count++;
                sharedPref.saveInt("notification_count", notification_count);

                // The task runs on the Timer's own thread, so the image download inside
                // showBigNotification happens off the main thread; cancelling after the single run
                // lets that thread end.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent pushNotification = new Intent(getApplicationContext(), SplashActivity.class).putExtra(Config.isFromNotification, true);
                        // The big picture style is used only for a non-blank URL containing a
                        // common image extension anywhere in it, for example a path ending in
                        // .png?size=2; other URLs fall back to the text notification.
                        if (!image_url.trim().isEmpty() && (image_url.toLowerCase().contains(".jpg")
                                || image_url.toLowerCase().contains(".jpeg")
                                || image_url.toLowerCase().contains(".png")
                                || image_url.toLowerCase().contains(".webp"))) {
                            notificationUtils.showBigNotification(title, message, image_url, pushNotification);
                        } else {
                            notificationUtils.showSmallNotification(title, message, pushNotification);
                        }
                        timer.cancel();
                    }
                }, randomNumber);
            } else if (!isBackground && page_type.equalsIgnoreCase(Config.PAGE_TYPE_CHAT_MESSAGE)) {
                String chat_payload = json.getString("chat_payload");
                JSONObject chat_payload_object = new JSONObject(chat_payload);
                Logger.Logger_v(TAG, "chat_payload: " + chat_payload_object.toString());
                // The Intent action selects which in-process receivers get it; the payload travels
                // as JSON text, not as an object.
                Intent pushNotification = new Intent(Config.REGISTRATION_CHAT);
                pushNotification.putExtra("page_type", page_type);
                pushNotification.putExtra("chat_payload", chat_payload_object.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            } else if (!isBackground && page_type.equalsIgnoreCase(Config.PAGE_TYPE_REFRESH_SCREEN)) {
                String page_payload = json.getString("screen_payload");
                JSONObject screen_payload_object = new JSONObject(page_payload);
                Logger.Logger_v(TAG, "screen_payload: " + screen_payload_object.toString());

                Intent pushNotification;
                String screen_name = screen_payload_object.optString("screen_name");
                // Any screen_name other than home_screen, including a missing one that optString
                // turns into an empty string, goes to the subject list action.
                if (screen_name.equalsIgnoreCase("home_screen")) {
                    pushNotification = new Intent(Config.REGISTRATION_HOME);
                } else {
                    pushNotification = new Intent(Config.REGISTRATION_SUBJECT_LIST);
                }
                pushNotification.putExtra("page_type", page_type);
                pushNotification.putExtra("screen_payload", screen_payload_object.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            } else if (!isBackground && page_type.equalsIgnoreCase(Config.PAGE_LIVE_COMMENT_SCREEN)) {
                String live_comment_payload = json.getString("live_comment_payload");
                JSONObject live_comment_object = new JSONObject(live_comment_payload);

                Logger.Logger_v(TAG, "live_comment_payload: " + live_comment_object.toString());

                Intent pushNotification = new Intent(Config.REGISTRATION_IS_LIVE_COMMENT);
                pushNotification.putExtra("page_type", page_type);
                pushNotification.putExtra("live_comment_payload", live_comment_object.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            } else if (!isBackground && page_type.equalsIgnoreCase(Config.PAGE_LOGOUT_USER_DOUBLE_LOGIN)) {
                // Posted to the main looper so notUniqueLogin runs on the UI thread rather than
                // the messaging worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().notUniqueLogin();
                    }
                });
            } else if (page_type.equalsIgnoreCase(Config.PAGE_TYPE_TECH_MESSAGE)) {
                String tech_payload = json.getString("tech_payload");
                JSONObject tech_payload_object = new JSONObject(tech_payload);

                Logger.Logger_v(TAG, "tech_payload: " + tech_payload_object.toString());

                // The in-app broadcast is used only when the app is in the foreground and the
                // technician chat screen flag is set; otherwise a tray notification is posted
                // instead.
                if (!isBackground && TechnicianChatActivity.isTechnicianChat) {
                    Intent pushNotification = new Intent(Config.REGISTRATION_TECH);
                    pushNotification.putExtra("page_type", page_type);
                    pushNotification.putExtra("tech_payload", tech_payload_object.toString());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                } else {
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    // A copy is parsed so the tc_id check and read use their own object; without a
                    // tc_id no notification is shown at all.
                    JSONObject payloadOBJ = new JSONObject(tech_payload_object.toString());
                    if (payloadOBJ.has("tc_id")) {
                        // getInt accepts a numeric string as well, but a non-numeric tc_id throws
                        // and lands in the JSONException catch.
                        Intent pushNotification = new Intent(getApplicationContext(), SplashActivity.class).putExtra(Config.isFromTechnical, true).putExtra("tc_id", payloadOBJ.getInt("tc_id"));
                        notificationUtils.showSmallNotification(tech_payload_object.optString("user_name", ""), tech_payload_object.optString("message", ""), pushNotification);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.Logger_e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Logger.Logger_e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onNewToken(String token) {
        // The new token is only logged; nothing here sends it anywhere.
        Logger.Logger_v(TAG, "Refreshed token: " + token);
    }
}
