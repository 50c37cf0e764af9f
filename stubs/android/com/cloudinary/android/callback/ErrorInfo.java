// Stand-in for com.cloudinary:cloudinary-android (ErrorInfo): why an upload failed.
package com.cloudinary.android.callback;

public class ErrorInfo {
    private final String description;

    public ErrorInfo(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
