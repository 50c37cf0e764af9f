// Stand-in for com.cloudinary:cloudinary-android (MediaManager): uploads go to the stub server
// (http://cloudinary.stub/upload, see UploadRequest) instead of Cloudinary, so the account
// config given to init() is not needed.
package com.cloudinary.android;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaManager {
    private static MediaManager instance;
    /** Running uploads: request id -> cancelled flag. */
    final Map<String, AtomicBoolean> requests = new ConcurrentHashMap<>();

    public static synchronized void init(Context context, Map config) {
        if (instance == null) instance = new MediaManager();
    }

    public static synchronized MediaManager get() {
        if (instance == null) throw new IllegalStateException("Must call init() before accessing Cloudinary.");
        return instance;
    }

    public UploadRequest upload(String filePath) {
        return new UploadRequest(this, filePath);
    }

    public boolean cancelRequest(String requestId) {
        AtomicBoolean cancelled = requests.get(requestId);
        return cancelled != null && cancelled.compareAndSet(false, true);
    }

    public int cancelAllRequests() {
        int count = 0;
        for (String requestId : requests.keySet()) {
            if (cancelRequest(requestId)) count++;
        }
        return count;
    }
}
