// Stand-in for PRDownloader (com.mindorks.android:prdownloader) listener OnPauseListener.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
