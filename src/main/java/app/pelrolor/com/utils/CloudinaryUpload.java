/*
 * Uploads a local file through Cloudinary's MediaManager into a chosen folder. Every upload
 * callback is logged, and progress, success and error are forwarded to a CloudinaryUploadListener.
 * MediaManager.get() is called directly, so MediaManager must already be initialised. A request is
 * identified by its requestId, which CancelRequest takes; CancelAllRequests stops every pending
 * upload.
 */
package app.pelrolor.com.utils;

import app.pelrolor.com.logger.Logger;

import com.cloudinary.android.MediaManager;
import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class CloudinaryUpload {

    private final String TAG = CloudinaryUpload.class.getSimpleName();


    /**
     * These folder prefixes are mutable statics passed as the folder option.
     */
    public static String folderProfile = "chandra/profile/";

    public static String folderTechnicalSupport = "chandra/technical_support/";

    public void uploadFile(String imagePath, String folder, String public_id,
                           boolean overwrite, final CloudinaryUploadListener cloudinaryUploadListener) {

        //auto generate string, if not specify
        if(public_id == null || public_id.isEmpty()) {
            public_id = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")
                    .format(Calendar.getInstance().getTime());
        }

        // dispatch only queues the request; the callbacks below run later.
        MediaManager.get().upload(imagePath)
                .option("folder", folder)
                .option("public_id", public_id)
                .option("overwrite", overwrite)
                .callback(new UploadCallback() {
                    @Override
                    public void onStart(String requestId) {
                        Logger.Logger_i(TAG, "onStart requestId: " + requestId);
                    }

                    @Override
                    public void onProgress(String requestId, long bytes, long totalBytes) {
                        // Fraction done, e.g. 250 of 1000 bytes gives 0.25; with totalBytes 0,
                        // double division yields NaN or Infinity instead of throwing.
                        Double progress = Double.valueOf(bytes) / Double.valueOf(totalBytes);
                        Logger.Logger_i(TAG, "onProgress requestId: " + requestId + " bytes: "
                                + bytes + " totalBytes: " + totalBytes);
                        cloudinaryUploadListener.onProgress(requestId, progress, bytes,
                                totalBytes);
                    }

                    @Override
                    public void onSuccess(String requestId, Map resultData) {
                        Logger.Logger_i(TAG, "onSuccess requestId: " + requestId + " Map: " +
                                resultData.toString());
                        // The result map's "url" entry becomes the listener's third argument; if
                        // that entry is absent, toString on null throws here.
                        cloudinaryUploadListener.onSuccess(requestId, resultData,
                                resultData.get("url").toString());
                    }

                    @Override
                    public void onError(String requestId, ErrorInfo error) {
                        Logger.Logger_i(TAG, "onError requestId: " + requestId + " error: " +
                                error.getDescription());
                        cloudinaryUploadListener.onError(requestId, error);
                    }

                    // A reschedule is only logged; the listener is not told of it.
                    @Override
                    public void onReschedule(String requestId, ErrorInfo error) {
                        Logger.Logger_i(TAG, "onReschedule requestId: " + requestId + " error: " +
                                error.getDescription());
                    }
                }).dispatch();
    }

    //Cancel request based on requestID.
    public boolean CancelRequest(String requestId) {
        return MediaManager.get().cancelRequest(requestId);
    }

    public int CancelAllRequests() {
        // Passes on the count that MediaManager reports for cancelled requests.
        return MediaManager.get().cancelAllRequests();
    }

    public interface CloudinaryUploadListener {
        /**
         * progress is the 0..1 fraction computed in onProgress, not a percentage.
         */
        void onProgress(String requestId, Double progress, long bytes, long totalBytes);
        void onSuccess(String requestId, Map resultData, String url);
        void onError(String requestId, ErrorInfo error);
    }
}
