/*
 * Runs video downloads inside a foreground service using PRDownloader. Each download is started,
 * from an intent or a direct call, with a caller-chosen downloadID. That id keys the download's
 * progress notification and its entry in activeDownloads, which maps it to the id PRDownloader
 * returns. A bound activity gets the instance through LocalBinder and registers as the listener,
 * receiving start, pause, cancel, progress, completion and error callbacks with the chapter id.
 * Finished files may be recorded in the local database for offline viewing. The service stops
 * itself once no download is tracked, and the notification's stop action cancels everything
 * through the nested receiver.
 */
package app.pelrolor.com.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.pelrolor.com.R;
import app.pelrolor.com.firebase.NotificationUtils;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.sql_lite.DBManager;
import app.pelrolor.com.utils.Utils;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownloaderService extends Service {

    private final String TAG = "FileDownloaderService";

    /**
     * Only one listener is held: a later registerClient replaces it, and every callback is skipped
     * while it is null.
     */
    private IFileDownloaderListener iFileDownloaderListener = null;
    /**
     * Set when any download completes and reset when one starts. Pending progress timers check it
     * before writing to the notification.
     */
    private boolean isDownloadCompleted;
    private Context context;
    private NotificationUtils notificationUtils;
    /**
     * Maps the caller's downloadID to PRDownloader's request id. Entries are added when a download
     * starts or resumes and removed on cancel, completion or error.
     */
    private LinkedHashMap<Integer, Integer> activeDownloads = new LinkedHashMap<>();
    private int mDownloadID;
    private DBManager dbManager;
    /**
     * Throttles notification updates: true lets the next progress event schedule one update, and
     * it stays false while that update is pending.
     */
    private boolean downloadUpdateStatusDelay = true;

    public interface IFileDownloaderListener {

        void onDownloadStartOrResume(String chapterID, int downloadID);

        void onDownloadPause(String chapterID, int downloadID);

        void onDownloadCancel(String chapterID, int downloadID);

        void onDownloadProgress(String chapterID, int downloadID, Progress progress);

        void onDownloadComplete(String chapterID, int downloadID, File file, boolean isFileAvailable, String video_resolution);

        void onDownloadError(String chapterID, int downloadID, com.downloader.Error error);
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns LocalBinder, whose getServiceInstance gives callers the service so they
        // can call registerClient and the download controls directly.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The database is opened once per service instance and is used by the completion and
        // offline-save steps.
        context = FileDownloaderService.this;
        dbManager = new DBManager(context);
        dbManager.open();
        notificationUtils = new NotificationUtils(context);
    }

    public class LocalBinder extends Binder {
        public FileDownloaderService getServiceInstance() {
            return FileDownloaderService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system brings no intent: it is handled as one without extras.
        if (intent == null)
            intent = new Intent();

        // The "name" extra carries the video resolution that is appended to the file name. The
        // "save_offline" extra decides whether a finished file is added to the database.
        boolean saveOffline = intent.getBooleanExtra("save_offline", false);
        String downloadPath = intent.getStringExtra("url");
        int downloadID = intent.getIntExtra("downloadID", 0);
        String videoResolution = intent.getStringExtra("name");
        int downloadQuality = intent.getIntExtra("downloadQuality", 0);
        String course_id = intent.getStringExtra("course_id");
        String course_name = intent.getStringExtra("course_name");
        String subject_id = intent.getStringExtra("subject_id");
        String subject_name = intent.getStringExtra("subject_name");
        String chapter_id = intent.getStringExtra("chapter_id");
        String chapter_name = intent.getStringExtra("chapter_name");

        // A downloadID of 0, which is also the default for a missing extra, means there is nothing
        // to download. A restart with no intent lands here, and stopSelfService then stops only if
        // no download is tracked.
        if (downloadID != 0) {

            // On Android O and above, the channel must exist before the foreground notification is
            // posted. Every download shares foreground notification id 1, while each download's
            // own progress notification uses its downloadID.
            createNotificationChannel();
            startForeground(1, getServiceNotification("Downloading", "Video downloading in progress..."));

            startDownloadVideo(
                    saveOffline,
                    downloadPath,
                    downloadID,
                    videoResolution,
                    downloadQuality,
                    course_id,
                    course_name,
                    subject_id,
                    subject_name,
                    chapter_id,
                    chapter_name
            );
        } else
            stopSelfService();

        return START_STICKY;
    }

    private static final String CHANNEL_ID = "ForegroundServiceChannel";

    private Notification getServiceNotification(String title, String description) {

        // The action button broadcasts STOP_DOWNLOADS to the nested receiver. FLAG_IMMUTABLE stops
        // the sender from filling in or changing the intent.
        Intent notificationIntent = new Intent(this, FileDownloadCallBackListener.class);
        notificationIntent.setAction("STOP_DOWNLOADS");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(description)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_baseline_cloud_download)
                .addAction(R.drawable.ic_baseline_cloud_download, "STOP ALL DOWNLOADING", pendingIntent)
                .build();
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O on. Creating one with an id that already exists adds
        // no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public void registerClient(Activity activity) {
        // The activity must implement IFileDownloaderListener, or this cast throws
        // ClassCastException.
        this.iFileDownloaderListener = (IFileDownloaderListener) activity;
    }

    public void startDownloadVideo(
            boolean saveOffline,
            String downloadPath,
            int downloadID,
            String videoResolution,
            int downloadQuality,
            String course_id,
            String course_name,
            String subject_id,
            String subject_name,
            String chapter_id,
            String chapter_name) {

        // For downloadID 15 and resolution "720", the file is 15.chandra720 in the directory from
        // Utils.getRootDirPath. The same name is given to PRDownloader, so both refer to one file.
        String fileName = downloadID + ".chandra" + videoResolution;
        File file = new File(Utils.getRootDirPath(context), fileName);

        // This field is shared by every download in the service and is replaced by the id from
        // start(). The callbacks read this download's own id from requestID.
        mDownloadID = downloadID;
        // A one-element array lets the listeners, created before start() returns, read the
        // PRDownloader id that is assigned to it afterwards.
        final int[] requestID = new int[1];
        // a bound service outlives stopSelf, so an earlier completion must not silence this one
        isDownloadCompleted = false;

        // The per-download notification starts at 0MB/0MB and is updated in place by later
        // callbacks that use the same downloadID.
        notificationUtils.downloadNotification(downloadID, chapter_name + " / " + subject_name, "0MB/0MB");

        mDownloadID = requestID[0] = PRDownloader
                .download(downloadPath, Utils.getRootDirPath(context), fileName)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                        downloadUpdateStatusDelay = true;

                        if (iFileDownloaderListener != null)
                            iFileDownloaderListener.onDownloadStartOrResume(chapter_id, requestID[0]);

                        // The download is tracked only from here on, so status and id lookups
                        // return UNKNOWN and 0 until the first start callback.
                        activeDownloads.put(downloadID, requestID[0]);

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                        // Resetting the flag lets the first progress event after a resume schedule
                        // an update right away.
                        downloadUpdateStatusDelay = true;

                        notificationUtils.updateDownloadNotification(downloadID, chapter_name + " / " + subject_name, "Download pause");

                        if (iFileDownloaderListener != null)
                            iFileDownloaderListener.onDownloadPause(chapter_id, requestID[0]);
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                        notificationUtils.updateDownloadNotification(downloadID, chapter_name + " / " + subject_name, "Download canceled");

                        if (iFileDownloaderListener != null)
                            iFileDownloaderListener.onDownloadCancel(chapter_id, requestID[0]);

                        // Removing the entry before stopSelfService lets the service stop when
                        // this was the last tracked download.
                        activeDownloads.remove(downloadID);

                        stopSelfService();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                        // The listener gets every progress event; only the notification is
                        // throttled.
                        if (iFileDownloaderListener != null)
                            iFileDownloaderListener.onDownloadProgress(chapter_id, requestID[0], progress);

                        // The first event sets the flag to false and schedules a one-shot task one
                        // second later, and events in between schedule nothing. The task reopens
                        // the flag and shows the bytes from the event that scheduled it, so the
                        // text can lag by up to a second.
                        if (downloadUpdateStatusDelay) {

                            downloadUpdateStatusDelay = false;

                            Timer timer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {

                                    downloadUpdateStatusDelay = true;

                                    try {

                                        // This task runs on the timer's thread, possibly after
                                        // completion. The check stops it from replacing the
                                        // completed text.
                                        if (!isDownloadCompleted)
                                            notificationUtils.updateDownloadNotification(downloadID, chapter_name + " / " + subject_name, Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                                    } catch (Exception e) {

                                        Logger.Logger_e(TAG, "failed to update download status: " + e.getMessage());
                                    }
                                }
                            };

                            timer.schedule(timerTask, 1000);
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        isDownloadCompleted = true;

                        notificationUtils.updateDownloadNotification(downloadID, chapter_name + " / " + subject_name, "Download completed");

                        // For 720 downloads, remove the earlier file saved without a resolution suffix
                        File oldFile = null;
                        if (videoResolution.equalsIgnoreCase("720")) {

                            try {

                                oldFile = new File(Utils.getRootDirPath(context), downloadID + ".chandra");
                                if (oldFile.exists()) {
                                    oldFile.delete();
                                    // Deleting the chapter's row first lets insertInOffline store
                                    // the new file path, since it skips chapters that are already
                                    // present.
                                    dbManager.delete(chapter_id);
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // True only when the older file still exists after the delete attempt. For
                        // any resolution other than 720, oldFile stays null and this is false.
                        boolean isFileAvailable = oldFile == null ? false : oldFile.exists();

                        activeDownloads.remove(downloadID);

                        if (iFileDownloaderListener != null)
                            iFileDownloaderListener.onDownloadComplete(chapter_id, requestID[0], file, isFileAvailable, videoResolution);

                        // The stored path is the File's path string.
                        insertInOffline(saveOffline, course_id, course_name, subject_id, subject_name, chapter_id, chapter_name, String.valueOf(file));

                        stopSelfService();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                        notificationUtils.updateDownloadNotification(downloadID, chapter_name + " / " + subject_name, "Error occurred");

                        if (iFileDownloaderListener != null)
                            iFileDownloaderListener.onDownloadError(chapter_id, requestID[0], error);

                        AppController.getInstance().ToastLong("Something went wrong while download video. Please try again later.");

                        activeDownloads.remove(downloadID);

                        stopSelfService();
                    }
                });
    }

    public void pauseDownload(int downloadID) {
        // Both controls take PRDownloader's request id, as returned by getDownloadIDFromChapterID,
        // not the caller's downloadID. A call made in the wrong state does nothing.
        if (Status.RUNNING == PRDownloader.getStatus(downloadID)) {
            PRDownloader.pause(downloadID);
        }
    }

    public void resumeDownload(int downloadID) {
        if (Status.PAUSED == PRDownloader.getStatus(downloadID)) {
            PRDownloader.resume(downloadID);
        }
    }

    public void cancelDownloadVideo(int downloadID) {
        // Cancelling fires the onCancel listener above, which stops tracking the download and may
        // stop the service.
        PRDownloader.cancel(downloadID);
    }

    private void insertInOffline(boolean saveOffline, String course_id, String course_name, String subject_id, String subject_name, String chapter_id, String chapter_name, String filePath) {

        // Nothing is written unless saveOffline is set, and a chapter that is already stored is
        // not added twice.
        if (!dbManager.isChapterExists(chapter_id) && saveOffline) {

            dbManager.insert(course_id, course_name, subject_id, subject_name, chapter_id, chapter_name, filePath);
            AppController.getInstance().ToastShort("Saved in downloaded video list");
        }
    }

    public Status getStatusFromChapterID(int downloadID) {

        // The key is the downloadID given to startDownloadVideo.
        return activeDownloads.get(downloadID) != null ? PRDownloader.getStatus(activeDownloads.get(downloadID)) : Status.UNKNOWN;
    }

    public int getDownloadIDFromChapterID(int downloadID) {

        // Returns 0 when the downloadID is not tracked, the same value onStartCommand treats as no
        // download.
        return activeDownloads.get(downloadID) != null ? activeDownloads.get(downloadID) : 0;
    }

    private void stopSelfService() {

        // Stops only when nothing is tracked, and a download counts only after its start callback
        // has added it.
        if (activeDownloads.isEmpty()) {
            stopSelf();
        }
    }

    public static class FileDownloadCallBackListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                // Cancels every PRDownloader download and stops the service directly, without
                // waiting for activeDownloads to empty.
                if (intent.getAction().equals("STOP_DOWNLOADS")) {

                    PRDownloader.cancelAll();

                    context.stopService(new Intent(context, FileDownloaderService.class));
                }
            }
        }
    }
}
