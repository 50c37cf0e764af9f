// Stand-in for PRDownloader (com.mindorks.android:prdownloader) listener OnStartOrResumeListener.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
