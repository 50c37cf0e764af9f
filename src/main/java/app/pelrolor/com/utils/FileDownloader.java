/*
 * Downloads a lecture video into the app's root directory through PRDownloader, mirrors its
 * progress in a notification and forwards each download event to one listener. startDownloadVideo
 * builds the request and registers the callbacks. pauseDownload, resumeDownload and
 * cancelDownloadVideo act on the downloader's own id, which a caller can look up with
 * getDownloadIDFromChapterID once the download has started. activeDownloads maps the caller's id
 * to the downloader's id; the start callback fills an entry and completion removes it. The
 * listener must be set before any download fires a callback, since every callback calls it without
 * a null check.
 */
package app.pelrolor.com.utils;

import android.content.Context;

import app.pelrolor.com.firebase.NotificationUtils;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.sql_lite.DBManager;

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

public class FileDownloader{
    private final String TAG = FileDownloader.class.getSimpleName();
    /**
     * Holds the downloader id of the latest startDownloadVideo call only, so each new download
     * overwrites it.
     */
    private int mDownloadID;
    private IFileDownloaderListener iFileDownloaderListener;
    private Context context;
    /**
     * Maps the caller's downloadID to the id PRDownloader returned for that download.
     */
    private LinkedHashMap<Integer,Integer> activeDownloads;
    private DBManager dbManager;
    private NotificationUtils notificationUtils;

    public interface IFileDownloaderListener{
        void onDownloadStartOrResume(String lectureID,int downloadID);

        void onDownloadPause(String chapterID, int downloadID);

        void onDownloadCancel(String lectureID, int downloadID);

        void onDownloadComplete(String lectureID, int downloadID, File file, boolean is_decrypted, String video_quality);

        void onDownloadError(String lectureID, int downloadID, com.downloader.Error error);

        void onDownloadProgress(String lectureID, int downloadID, Progress progress);
    }

    public void setFileDownloaderListener(IFileDownloaderListener iFileDownloaderListener) {
        this.iFileDownloaderListener = iFileDownloaderListener;
    }

    /**
     * Opens the database once; the completion callback and insertInOffline both use this
     * connection.
     */
    public FileDownloader() {
        context = AppController.getInstance();
        activeDownloads = new LinkedHashMap<>();
        dbManager = new DBManager(context);
        dbManager.open();
        notificationUtils=new NotificationUtils(context);
    }

    /**
     * name serves as a quality suffix, so downloadID 42 with name "720" saves to "42.chandra720".
     * Notifications are keyed by the caller's downloadID, so each later update replaces the
     * notification posted here.
     */
    public void startDownloadVideo(final boolean save_offline, final String url, final int downloadID, final String name, int length,
                                   final String course_id, final String course_name, final String subject_id,
                                   final String subject_name, final String chapter_id, final String chapter_name) {
        final String file_name = downloadID + ".chandra" + name;
        final File file=new File(Utils.getRootDirPath(context), file_name);
        notificationUtils.downloadNotification(downloadID,chapter_name+" / "+subject_name,"0MB/0MB");
        mDownloadID=downloadID;
        Logger.Logger_i(TAG,"mDownloadID -> "+mDownloadID);
        // start() returns the downloader's own id, which replaces the caller's downloadID assigned
        // just above. The callbacks read this download's own id from requestID, as the field moves
        // on with the next download.
        final int[] requestID = new int[1];
        mDownloadID = requestID[0] = PRDownloader.download(url, Utils.getRootDirPath(context), file_name)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        iFileDownloaderListener.onDownloadStartOrResume(chapter_id,requestID[0]);
                        Logger.Logger_i(TAG,requestID[0]+" : onStartOrResume");
                        // Runs on every start and resume, which writes the same pair again. Cancel
                        // and error leave the entry in place; only completion removes it.
                        activeDownloads.put(downloadID,requestID[0]);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        notificationUtils.updateDownloadNotification(downloadID,chapter_name+" / "+subject_name,"Download pause");
                        iFileDownloaderListener.onDownloadPause(chapter_id,requestID[0]);
                        Logger.Logger_i(TAG,requestID[0]+" : onPause");
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        notificationUtils.updateDownloadNotification(downloadID,chapter_name+" / "+subject_name,"Download canceled");
                        iFileDownloaderListener.onDownloadCancel(chapter_id,requestID[0]);
                        Logger.Logger_i(TAG,requestID[0]+" : onCancel");
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        notificationUtils.updateDownloadNotification(downloadID,chapter_name+" / "+subject_name,Utils.getProgressDisplayLine(progress.currentBytes,progress.totalBytes));
                        iFileDownloaderListener.onDownloadProgress(chapter_id,requestID[0],progress);

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Logger.Logger_i(TAG,requestID[0]+" : COMPLETED");
                        boolean is_decrypted=false;
                        File oldFile = null;
                        // a finished 720 download removes the older file stored without a quality suffix
                        if (name.equalsIgnoreCase("720")) {
                            try{
                                oldFile = new File(Utils.getRootDirPath(context), downloadID + ".chandra");
                                if (oldFile.exists()) {
                                    oldFile.delete();
                                    dbManager.delete(chapter_id);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // This is true only when the name was "720", an unsuffixed file existed
                        // and it still exists after the delete attempt. Every other quality
                        // reports false.
                        is_decrypted=(oldFile != null && oldFile.exists());
                        activeDownloads.remove(downloadID);
                        iFileDownloaderListener.onDownloadComplete(chapter_id,requestID[0],file,is_decrypted,name);
                        // The listener hears of the completion before the database row is written.
                        insertInOffline(save_offline, course_id, course_name, subject_id, subject_name, chapter_id, chapter_name, String.valueOf(file));
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        notificationUtils.updateDownloadNotification(downloadID,chapter_name+" / "+subject_name,"Error occurred");
                        iFileDownloaderListener.onDownloadError(chapter_id,requestID[0],error);
                        // The toast comes after the listener call, so the user sees it even when
                        // the listener handles the error itself.
                        AppController.getInstance()
                                .ToastLong("Something went wrong while download video. Please try again later.");
                    }
                });
    }

    /**
     * Takes the downloader's id, not the caller's id. Any state other than RUNNING makes this a
     * no-op.
     */
    public void pauseDownload(int downloadID){
        if (Status.RUNNING == PRDownloader.getStatus(downloadID))
        {
            PRDownloader.pause(downloadID);
        }

    }

    /**
     * A download that is not PAUSED is left as it is, so calling this on a running download does
     * nothing.
     */
    public void resumeDownload(int downloadID){
        if (Status.PAUSED == PRDownloader.getStatus(downloadID))
        {
            // resume
            PRDownloader.resume(downloadID);
        }

    }

    public void cancelDownloadVideo(int downloadID){

        // Unlike pause and resume, this is sent whatever the download's state.
        PRDownloader.cancel(downloadID);
    }

    private void insertInOffline(boolean save_offline, String course_id, String course_name, String subject_id, String subject_name, String chapter_id, String chapter_name, String video_path) {
        // An existing row for the chapter, or save_offline being false, skips the insert, so a
        // repeated download never adds a second row.
        if (!dbManager.isChapterExists(chapter_id) && save_offline) {
            dbManager.insert(course_id, course_name, subject_id, subject_name,
                    chapter_id, chapter_name, video_path);
            AppController.getInstance().ToastShort("Saved in downloaded video list");
        }
    }

    /**
     * Takes the caller's id. It returns UNKNOWN if the download has not started yet or has
     * completed, because either way there is no map entry.
     */
    public Status getStatusFromChapterID(int downloadID) {
        if (activeDownloads.get(downloadID) != null) {
            return PRDownloader.getStatus(activeDownloads.get(downloadID));
        }
        return Status.UNKNOWN;
    }

    /**
     * Returns 0 when there is no entry, so callers need to treat 0 as "no active download".
     */
    public int getDownloadIDFromChapterID(int downloadID) {
        if (activeDownloads.get(downloadID) != null) {
            return activeDownloads.get(downloadID);
        }
        return 0;
    }
}
