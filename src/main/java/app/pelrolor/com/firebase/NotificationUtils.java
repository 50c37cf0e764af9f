/*
 * Builds and posts Android tray notifications: a big-picture notification with a downloaded image,
 * a text notification, a silent text notification, and a download notification that can be updated
 * in place. The three tray variants share one channel ID and use createID both for the
 * PendingIntent request code and the notification ID, each tap opening the caller's Intent through
 * an immutable PendingIntent. The download pair shares a static builder and manager, so
 * downloadNotification must run before updateDownloadNotification, and only one download
 * notification is tracked at a time across all instances.
 */
package app.pelrolor.com.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import app.pelrolor.com.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationUtils {

    // Notification Channel constants
    public static final String NOTIFICATION_CHANNEL_ID = "chandra";
    private static String DOWNLOAD_CHANNEL_ID = "download_notification";

    /**
     * Static, so they outlive the instance that set them and are overwritten by each
     * downloadNotification call from any instance.
     */
    private static NotificationCompat.Builder notificationBuilder;
    private static NotificationManager notificationManager;
    private Context mCtx;

    public NotificationUtils(Context mCtx) {
        this.mCtx = mCtx;
    }


    /**
     * Showing notification with text and image
     */
    public void showBigNotification(final String title, final String message, final String imageUrl, final Intent contentIntent) {
        // Request code and notify ID come from separate createID calls, so they match unless a
        // second boundary passes between them.
        int REQUEST_CODE = createID();
        PendingIntent contentPendingIntent = PendingIntent.getActivity(mCtx, REQUEST_CODE, contentIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // HTML in the message is stripped to plain text for the expanded summary, while
        // setContentText below receives the raw string.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        // Downloads the image on the calling thread; a null bitmap from a failed download is
        // passed straight to the style.
        bigPictureStyle.bigPicture(getBitmapFromURL(imageUrl));
        Notification notification = new NotificationCompat.Builder(mCtx, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentPendingIntent)
                .setContentTitle(title)
                .setStyle(bigPictureStyle)
                .setSmallIcon(R.drawable.ic_notifications)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.logo_chandra_small))
                .setContentText(message)
                .build();

        // Sets auto-cancel on the built object too, so tapping dismisses the notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // If Android Version is Oreo or Greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the Notification Channel and pass the Notification Channel ID, Name to be displayed and Notification Channel Importance
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_MAX);

            // Create a notification channel for a notification manager
            notificationChannel.setDescription(message);
            // Runs on every call; Android treats creating an existing channel ID as an update of
            // name and description, and keeps the importance already in effect.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Notifications posted within the same second share an ID, so a later one replaces an
        // earlier one in the tray.
        notificationManager.notify(createID(), notification);
    }

    /**
     * Showing small notification with text only
     **/
    public void showSmallNotification(String title, String message, Intent contentIntent) {
        int REQUEST_CODE = createID();
        PendingIntent contentPendingIntent = PendingIntent.getActivity(mCtx, REQUEST_CODE, contentIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(mCtx, NOTIFICATION_CHANNEL_ID);
        // DEFAULT_ALL asks for the default sound, vibration and lights; on Oreo and later the
        // channel settings decide them instead.
        notification.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setContentIntent(contentPendingIntent)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notifications)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.logo_chandra_small))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);


        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // If Android Version is Oreo or Greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the Notification Channel and pass the Notification Channel ID, Name to be displayed and Notification Channel Importance
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_MAX);

            // Create a notification channel for a notification manager
            notificationChannel.setDescription(message);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(createID(), notification.build());
    }

    /**
     * Creates the shared builder and manager for a low-priority, alert-once download notification
     * under its own channel, then posts it under the caller's ID so updates can reuse it.
     */
    public void downloadNotification(int notificationID, String title, String msg) {
        notificationBuilder = new NotificationCompat.Builder(mCtx, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_cloud_download)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // Issues the notification
        notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // If Android Version is Oreo or Greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the Notification Channel and pass the Notification Channel ID, Name to be displayed and Notification Channel Importance
            NotificationChannel notificationChannel = new NotificationChannel(DOWNLOAD_CHANNEL_ID, "download_notification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationID, notificationBuilder.build());
    }

    public void updateDownloadNotification(int notificationID, String title, String msg) {
        // Does nothing until downloadNotification has set the static manager; the builder is set
        // in the same call, so it is present whenever this check passes.
        if (notificationManager != null) {
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(msg);

            // Reposting with the same ID replaces the existing notification, and setOnlyAlertOnce
            // keeps updates from sounding again.
            notificationManager.notify(notificationID, notificationBuilder.build());
        }
    }

    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            // An empty or malformed URL throws MalformedURLException, an IOException, so the
            // method returns null rather than failing.
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // Try-with-resources closes the stream first, then finally disconnects; decodeStream
            // returns null for data it cannot decode.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //to create unique id
    public static int createID() {
        try {
            Date now = new Date();
            // Formats the current day of month and time as eight digits, e.g. the 7th at 14:05:09
            // gives 07140509, parsed as 7140509; the largest value, 31235959, fits in an int.
            SimpleDateFormat sd = new SimpleDateFormat("ddHHmmss", Locale.US);
            String date_string = sd.format(now);
            return Integer.parseInt(date_string);
        } catch (Exception e) {
            // Fallback ID if formatting or parsing throws.
            return 123;
        }
    }

    /**
     * Showing silent notification with text only
     */
    public void showAPINotification(String title, String message, Intent contentIntent) {
        int REQUEST_CODE = createID();
        PendingIntent contentPendingIntent = PendingIntent.getActivity(mCtx, REQUEST_CODE, contentIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(mCtx, NOTIFICATION_CHANNEL_ID);
        // setNotificationSilent suppresses sound and vibration even though DEFAULT_ALL is also
        // set, unlike showSmallNotification.
        notification.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setNotificationSilent()
                .setContentIntent(contentPendingIntent)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_notifications)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.logo_chandra_small))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);


        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // If Android Version is Oreo or Greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the Notification Channel and pass the Notification Channel ID, Name to be displayed and Notification Channel Importance
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_MAX);

            // Create a notification channel for a notification manager
            notificationChannel.setDescription(message);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(createID(), notification.build());
    }
}
