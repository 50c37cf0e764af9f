// Stand-in for PRDownloader (com.mindorks.android:prdownloader) Status: state of a download id;
// UNKNOWN once it has completed, failed or been cancelled.
package com.downloader;

public enum Status {
    RUNNING,
    PAUSED,
    CANCELLED,
    UNKNOWN
}
