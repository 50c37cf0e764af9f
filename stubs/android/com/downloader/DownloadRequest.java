// Stand-in for PRDownloader (com.mindorks.android:prdownloader) DownloadRequest: downloads the url
// on a background thread into dirPath/fileName.temp, renamed to dirPath/fileName when complete.
// pause() stops and keeps the partial file, resume() continues it with a Range header, cancel()
// deletes it. Every callback is posted to the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final File tempFile;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int downloadId;
    private volatile Status status;
    /** Bumped by each start/resume: a worker of an older generation stops. */
    private volatile int generation;
    private int activeWorkers;
    private Thread worker;
    private volatile HttpURLConnection connection;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.tempFile = new File(dirPath, fileName + ".temp");
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public synchronized int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        // Ids come from a running counter, so the same url, directory and file name get a new id
        // on each start, while the real library derives the id from those three.
        downloadId = PRDownloader.NEXT_ID.getAndIncrement();
        PRDownloader.REQUESTS.put(downloadId, this);
        // A leftover partial file is always discarded at start, so resuming works only through
        // pause and resume in the same run, not across restarts as the real library allows with
        // its database enabled.
        tempFile.delete();
        status = Status.RUNNING;
        launch();
        return downloadId;
    }

    Status getStatus() {
        return status;
    }

    synchronized void pause() {
        if (status != Status.RUNNING) return;
        status = Status.PAUSED;
        disconnect();
    }

    synchronized void resume() {
        if (status != Status.PAUSED) return;
        status = Status.RUNNING;
        launch();
    }

    synchronized void cancel() {
        if (status == Status.CANCELLED) return;
        status = Status.CANCELLED;
        disconnect();
        // With no worker left (a paused download), nobody else will clean up.
        if (activeWorkers == 0) cancelled();
    }

    private void launch() {
        final int myGeneration = ++generation;
        final Thread previous = worker;
        activeWorkers++;
        worker = new Thread(() -> {
            try {
                if (previous != null) previous.join();
            } catch (InterruptedException ignored) {
            }
            download(myGeneration);
        }, "prdownloader-" + downloadId);
        worker.start();
    }

    private boolean isCurrent(int myGeneration) {
        return status == Status.RUNNING && generation == myGeneration;
    }

    private void download(int myGeneration) {
        Error error = null;
        boolean complete = false;
        if (isCurrent(myGeneration)) {
            post(() -> {
                if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
            });
            HttpURLConnection c = null;
            try {
                long done = tempFile.length();
                c = (HttpURLConnection) new URL(url).openConnection();
                connection = c;
                if (done > 0) c.setRequestProperty("Range", "bytes=" + done + "-");
                int code = c.getResponseCode();
                if (code >= 400) {
                    if (isCurrent(myGeneration)) error = new Error(code);
                } else {
                    // A server that ignores the Range header sends the whole file again.
                    if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
                    long length = c.getContentLengthLong();
                    long total = length < 0 ? -1 : done + length;
                    File dir = tempFile.getParentFile();
                    if (dir != null) dir.mkdirs();
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tempFile, done > 0)) {
                        byte[] buffer = new byte[8192];
                        long lastProgress = 0;
                        int n = 0;
                        while (isCurrent(myGeneration) && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if (now - lastProgress >= 100) {
                                lastProgress = now;
                                final Progress progress = new Progress(done, total);
                                post(() -> {
                                    if (onProgressListener != null) onProgressListener.onProgress(progress);
                                });
                            }
                        }
                        complete = n == -1;
                    }
                }
            } catch (IOException e) {
                if (isCurrent(myGeneration)) error = new Error(e);
            } finally {
                if (c != null) c.disconnect();
            }
        }
        finish(myGeneration, error, complete);
    }

    private synchronized void finish(int myGeneration, final Error error, boolean complete) {
        activeWorkers--;
        if (status == Status.CANCELLED) {
            // The newest worker cleans up; an older one has been superseded by it.
            if (generation == myGeneration) cancelled();
        } else if (status == Status.PAUSED || generation != myGeneration) {
            post(() -> {
                if (onPauseListener != null) onPauseListener.onPause();
            });
        } else if (error != null) {
            PRDownloader.REQUESTS.remove(downloadId);
            post(() -> onDownloadListener.onError(error));
        } else if (complete) {
            PRDownloader.REQUESTS.remove(downloadId);
            file.delete();
            if (tempFile.renameTo(file)) {
                post(() -> onDownloadListener.onDownloadComplete());
            } else {
                post(() -> onDownloadListener.onError(new Error(new IOException("Cannot rename " + tempFile + " to " + file))));
            }
        }
    }

    private void cancelled() {
        tempFile.delete();
        PRDownloader.REQUESTS.remove(downloadId);
        post(() -> {
            if (onCancelListener != null) onCancelListener.onCancel();
        });
    }

    private void disconnect() {
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
