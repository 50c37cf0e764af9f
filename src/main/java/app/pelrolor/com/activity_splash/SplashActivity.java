/*
 * Runs the launch screen. It hides the action bar, passes the notification and technician extras
 * to the presenter, shows the build's version, and then either starts the remote-config fetch or,
 * with no connection, opens OfflineVideoActivity. Remote-config results come back through the
 * listener callbacks. checkUpdateAvailable starts an update dialog or a Play in-app update check,
 * and startContinueToFlow hands navigation to the presenter. mAppUpdateManager exists only once
 * the in-app branch has run, so resumeCode and onStop check it for null. force_update is kept so
 * that onActivityResult can react to a cancelled immediate update.
 */
package app.pelrolor.com.activity_splash;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.BuildConfig;
import app.pelrolor.com.R;
import app.pelrolor.com.activity_offline_video.OfflineVideoActivity;
import app.pelrolor.com.activity_splash.presenter.ImplSplash;
import app.pelrolor.com.activity_splash.presenter.SplashPresenter;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.utils.Encryption;
import app.pelrolor.com.utils.RemoteConfig;
import app.pelrolor.com.utils.Utils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity implements SplashView, RemoteConfig.IRemoteConfigListener {

    private final String TAG = SplashActivity.class.getSimpleName();
    private ImplSplash implSplash;
    /**
     * Request code for the immediate update flow; onActivityResult acts only on results carrying
     * it.
     */
    public static final int RC_APP_UPDATE = 11;
    private AppUpdateManager mAppUpdateManager;
    private int appUpdateType = 0;

    private RemoteConfig mRemoteConfig;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private TextView tvVersion;
    private String versionName = "version ";
    private int versionCode;
    /**
     * Copied from the latest checkUpdateAvailable call. It decides whether cancelling the update
     * leaves the app or continues navigation.
     */
    private boolean force_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull throws NullPointerException if the theme gives no action bar, so the
        // activity would fail here.
        Objects.requireNonNull(getSupportActionBar()).hide();
        setContentView(R.layout.activity_splash);

        // The debug toast shows only when the base URL is STAGE, listing the logger flag, the
        // live-API flag and the base URL.
        if (BaseUrl.base_url == BaseUrl.BASE_URL.STAGE)
            AppController.getInstance().ToastLong("Logger: " + BuildConfig.ENABLE_LOGGER + "\nLive api: " + BuildConfig.IS_API_LIVE + "\nBase Url: " + BaseUrl.base_url);
        // The activity is passed as both view and context; the presenter casts the context to
        // Activity to call finish.
        implSplash = new SplashPresenter(this, this);

        // getting notification data from intent (came from notification navigation, not from launcher process)
        implSplash.setNotificationNavigation(getIntent().getBooleanExtra("isFromNotification", false));
        // tc_id falls back to 0 when the intent has no such extra.
        implSplash.setTechnicalNavigation(getIntent().getBooleanExtra("isFromTechnical", false), getIntent().getIntExtra("tc_id", 0));

        tvVersion = findViewById(R.id.tvVersion);
        // The label comes from BuildConfig and is not read from the installed package.
        tvVersion.setText("version " + BuildConfig.VERSION_NAME);

        // Offline, the remote-config helper is never created and mRemoteConfig stays null;
        // navigation goes straight to the offline screen.
        if (Utils.isConnectionAvailable()) {
            mRemoteConfig = new RemoteConfig(this, this);
            // calling remote config for app update and version control
            mRemoteConfig.setRemoteConfig(this);
        } else {
            startActivity(OfflineVideoActivity.class);
        }
    }

    /**
     * Every view-driven navigation passes here. It calls Encryption.printEncryptDecryptString,
     * starts the target and finishes this activity, so Back does not return to the splash.
     */
    @Override
    public void startActivity(Class c) {
        Encryption.printEncryptDecryptString();
        startActivity(new Intent(this, c));
        finish();
    }

    @Override
    public void startContinueToFlow() {
        // Continues only when the unique-login URL is non-empty and contains "http". An empty
        // string fails the first test and opens the exit dialog instead of navigating.
        if (!BaseUrl.postCheckUniqueLogin().isEmpty() && BaseUrl.postCheckUniqueLogin().contains("http"))
            implSplash.setDelay();
        else
            mRemoteConfig.dialogWelcomeMessage("Exit application", "Please exit application and open again to get fresh data and check your internet connection is active or not...", "Exit", true);
    }

    @Override
    public void checkUpdateAvailable(String title, String message, String positive_button, String negative_button, boolean force_update, int number_of_time_show_dialog, boolean in_app_update) {
        // Stored before the update check starts, because the Play flow's result arrives later in
        // onActivityResult.
        this.force_update = force_update;
        inAppUpdate(title, message, positive_button, negative_button, force_update, number_of_time_show_dialog, in_app_update);
    }

    /**
     * Relies on mAppUpdateManager, which only the in-app branch of inAppUpdate creates. The result
     * returns to onActivityResult under RC_APP_UPDATE.
     */
    @Override
    public void updateApp(AppUpdateInfo mAppUpdateInfo) {
        try {
            // request the update.
            mAppUpdateManager.startUpdateFlowForResult(mAppUpdateInfo, AppUpdateType.IMMEDIATE, this, RC_APP_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            // On failure the trace is printed and no navigation follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackButtonPressed() {
        onBackPressed();
    }

    /**
     * Picks one of two paths. The in-app path asks Play for update info and shows the dialog only
     * if an immediate update is possible. The custom path shows the dialog at once with no
     * AppUpdateInfo.
     */
    private void inAppUpdate(String title, String message, String positive_button, String negative_button,
                             boolean force_update, int number_of_time_show_dialog, boolean in_app_update) {

        // for in app update
        if (in_app_update) {
            // Creates instance of the manager.
            mAppUpdateManager = AppUpdateManagerFactory.create(SplashActivity.this);
            // Registered each time a manager is made. It is removed once the install state reaches
            // INSTALLED, or in onStop.
            mAppUpdateManager.registerListener(installStateUpdatedListener);
            // Requests the current update info.
            Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
            // Checks that the platform will allow the specified type of update.
            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    Logger.Logger_i(TAG, appUpdateInfo.toString());
                    // Both conditions are needed: an update must exist and IMMEDIATE must be
                    // allowed, matching the type later used in updateApp.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // If mRemoteConfig is null, no dialog is shown and no navigation happens
                        // from this branch.
                        if (mRemoteConfig != null) {
                            // A forced update saves a dialog count of 0; an optional one saves the
                            // configured count through the presenter into shared preferences.
                            if (!force_update)
                                implSplash.setNumberOfTimesShowUpdateDialog(number_of_time_show_dialog);
                            else
                                implSplash.setNumberOfTimesShowUpdateDialog(0);
                            mRemoteConfig.dialogUpdateApp(title, message, positive_button, negative_button, force_update, appUpdateInfo, in_app_update);
                        }
                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        // an already downloaded update needs no action here: continue normal navigation.
                        startContinueToFlow();
                    } else {
                        // Any other state, such as no update available, continues as normal.
                        Logger.Logger_i(TAG, "checkForAppUpdateAvailability: something else");
                        startContinueToFlow();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // No update info (e.g. not installed from the store): continue normal navigation.
                    startContinueToFlow();
                }
            });
        }
        // for custom update
        else {
            // Same count rule as the in-app branch. The dialog gets null AppUpdateInfo because no
            // Play check was made.
            if (!force_update)
                implSplash.setNumberOfTimesShowUpdateDialog(number_of_time_show_dialog);
            else
                implSplash.setNumberOfTimesShowUpdateDialog(0);
            mRemoteConfig.dialogUpdateApp(title, message, positive_button, negative_button, force_update, null, in_app_update);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCode();
    }

    /**
     * Does nothing until inAppUpdate has created the manager. It restarts the immediate flow when
     * Play reports a developer-triggered update still in progress, for example after the user
     * leaves and returns during the update.
     */
    private void resumeCode() {
        if (mAppUpdateManager != null) {
            Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
            // Check that the update is not stalled during 'onResume()'.
            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        // If an in-app update is already running, resume the update.
                        try {
                            mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashActivity.this, RC_APP_UPDATE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only INSTALLED causes an action: the listener unregisters itself. The listed in-progress and
     * failure states are ignored, and any status not listed is logged.
     */
    InstallStateUpdatedListener installStateUpdatedListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            if (mAppUpdateManager != null) {
                mAppUpdateManager.unregisterListener(this.installStateUpdatedListener);
            }
        } else if (state.installStatus() == InstallStatus.CANCELED
                || state.installStatus() == InstallStatus.DOWNLOADING
                || state.installStatus() == InstallStatus.FAILED
                || state.installStatus() == InstallStatus.INSTALLING
                || state.installStatus() == InstallStatus.PENDING
                || state.installStatus() == InstallStatus.UNKNOWN) {
        } else {
            Logger.Logger_i(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (mAppUpdateManager != null) {
            // Once unregistered here, the listener is registered again only when inAppUpdate runs.
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_APP_UPDATE) {
            // Only RESULT_CANCELED is handled. A cancelled forced update backs out of the app, a
            // cancelled optional one continues navigation, and any other result code does nothing
            // here.
            switch (resultCode) {
                case RESULT_CANCELED:
                    if (force_update)
                        onBackPressed();
                    else
                        startContinueToFlow();
                    break;
            }
        }
    }

}
