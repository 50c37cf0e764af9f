// Stand-in for com.cloudinary:cloudinary-android (UploadRequest): dispatch() POSTs the file's bytes
// on a background thread to http://cloudinary.stub/upload?<option>=<value>&... (through the JVM's
// http proxy) and reports the server's JSON answer (url, secure_url, public_id, ...) as the result
// map; an answer other than 200 or with an "error" object ({"error":{"message":..}}) is an error.
// Callbacks arrive on the main thread.
package com.cloudinary.android;

import android.os.Handler;
import android.os.Looper;

import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadRequest {
    private static final String UPLOAD_URL = "http://cloudinary.stub/upload";
    private final MediaManager manager;
    private final String filePath;
    private final Map<String, Object> options = new LinkedHashMap<>();
    private UploadCallback callback;

    UploadRequest(MediaManager manager, String filePath) {
        this.manager = manager;
        this.filePath = filePath;
    }

    public UploadRequest option(String name, Object value) {
        options.put(name, value);
        return this;
    }

    public UploadRequest callback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Runs the upload on a plain new thread with no retry, so onReschedule is never called, unlike
     * the real library, which schedules uploads in the background and can reschedule them.
     */
    public String dispatch() {
        final String requestId = UUID.randomUUID().toString();
        final AtomicBoolean cancelled = new AtomicBoolean();
        manager.requests.put(requestId, cancelled);
        new Thread(() -> {
            post(c -> c.onStart(requestId));
            try {
                final Map<String, Object> result = upload(requestId, cancelled);
                post(c -> c.onSuccess(requestId, result));
            } catch (Exception e) {
                final ErrorInfo error = new ErrorInfo(cancelled.get() ? "Request cancelled" : String.valueOf(e.getMessage()));
                post(c -> c.onError(requestId, error));
            } finally {
                manager.requests.remove(requestId);
            }
        }, "cloudinary-upload").start();
        return requestId;
    }

    private Map<String, Object> upload(final String requestId, AtomicBoolean cancelled) throws Exception {
        File file = new File(filePath);
        if (!file.isFile()) throw new IOException("File not found: " + filePath);
        final long total = file.length();
        // Options become query parameters on a fixed URL and the file goes as a raw octet-stream
        // body, unlike the real library's multipart upload to Cloudinary's API.
        StringBuilder url = new StringBuilder(UPLOAD_URL);
        for (Map.Entry<String, Object> option : options.entrySet()) {
            url.append(url.length() == UPLOAD_URL.length() ? '?' : '&')
                    .append(URLEncoder.encode(option.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(option.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                long sent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancelled.get()) throw new IOException("Request cancelled");
                    out.write(buffer, 0, n);
                    final long bytes = sent += n;
                    post(c -> c.onProgress(requestId, bytes, total));
                }
            }
            int code = connection.getResponseCode();
            if (cancelled.get()) throw new IOException("Request cancelled");
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = body == null ? "" : read(body);
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + ": " + text);
            JSONObject json = new JSONObject(text);
            JSONObject error = json.optJSONObject("error");
            if (error != null) throw new IOException(error.optString("message", error.toString()));
            Map<String, Object> result = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(key, json.get(key));
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    private interface Call {
        void on(UploadCallback callback);
    }

    private void post(final Call call) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> call.on(callback));
    }
}
