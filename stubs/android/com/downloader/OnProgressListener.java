// Stand-in for PRDownloader (com.mindorks.android:prdownloader) listener OnProgressListener.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
