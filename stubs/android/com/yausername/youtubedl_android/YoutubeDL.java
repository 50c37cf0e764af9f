// Stand-in for youtubedl-android (io.github.junkfood02.youtubedl-android:library) YoutubeDL: the
// native downloader engine (Python + arm binaries) cannot run on the JVM, so init() only records
// that the engine was initialised.
package com.yausername.youtubedl_android;

import android.content.Context;

public class YoutubeDL {
    private static final YoutubeDL INSTANCE = new YoutubeDL();
    private boolean initialized;

    public static YoutubeDL getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context appContext) throws YoutubeDLException {
        initialized = true;
    }

    /** Stand-in only: whether init() has run. */
    public synchronized boolean isInitialized() {
        return initialized;
    }
}
