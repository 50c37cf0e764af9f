// Stand-in for com.google.android.play:app-update (InstallState): state of an update install.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
