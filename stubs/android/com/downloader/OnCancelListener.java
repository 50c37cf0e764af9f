// Stand-in for PRDownloader (com.mindorks.android:prdownloader) listener OnCancelListener.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
