// Stand-in for com.google.android.play:app-update (AppUpdateType): the real library's values.
package com.google.android.play.core.install.model;

public @interface AppUpdateType {
    int FLEXIBLE = 0;
    int IMMEDIATE = 1;
}
