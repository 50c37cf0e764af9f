// Stand-in for youtubedl-android (io.github.junkfood02.youtubedl-android:library) YoutubeDLException.
package com.yausername.youtubedl_android;

public class YoutubeDLException extends Exception {
    public YoutubeDLException(String message) {
        super(message);
    }
}
