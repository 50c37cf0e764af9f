/*
 * Robolectric tests of the dialogs SplashActivity shows at launch when the stub server's remote
 * config holds an update or welcome entry. Each test puts a JSON string built by update or welcome
 * into the config, starts the splash screen, takes the shown dialog from AppDriver, taps a button
 * and settles. It then checks where AppDriver.follow leads: on to the terms screen, or nowhere
 * when the splash has finished. The preference number_of_time_show_dialog records showings, and
 * the welcome test depends on that across several launches within one test.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.activity_terms_and_conditions.TermsAndConditions;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update and welcome dialogs the remote config can ask for at launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchDialogsTest {

    @Test
    public void optionalUpdateDialogCanBePutOff() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Version code 79 with force_update false gives the optional dialog. The forced test
            // shows that 80 counts as more than one version ahead, so 79 is close enough to stay
            // optional.
            server.setConfigValue("chandra_app_update", update(79, false));
            Activity splash = AppDriver.start(SplashActivity.class);
            AlertDialog dialog = (AlertDialog) AppDriver.dialog();
            assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).containsAll(
                    Arrays.asList("Update available", "Version 3.2 is out.", "Update", "Later")));
            // The negative button is the Later label from the config. Putting the update off lets
            // the splash continue and stores one showing in the preferences.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppDriver.settle();
            assertTrue(AppDriver.follow(splash) instanceof TermsAndConditions);
            assertEquals(1, AppController.getSharedPrefInstance().getInt("number_of_time_show_dialog"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void forcedUpdateOnlyOffersTheStoreAndLeaves() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Forced by its flag, and by being more than one version ahead.
            for (String config : new String[]{update(79, true), update(80, false)}) {
                server.setConfigValue("chandra_app_update", config);
                Activity splash = AppDriver.start(SplashActivity.class);
                AlertDialog dialog = (AlertDialog) AppDriver.dialog();
                // A forced update hides the negative button instead of removing it. getButton
                // still returns a view here, so its visibility can be checked.
                assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppDriver.settle();
                Intent store = shadowOf(splash).getNextStartedActivity();
                // The positive button opens the store page for the app's own package and finishes
                // the splash, so follow then finds no further screen.
                assertEquals("market://details?id=app.pelrolor.com", store.getDataString());
                assertTrue(splash.isFinishing());
                assertNull(AppDriver.follow(splash));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void welcomeDialogShowsItsCountThenTheFlowGoesOn() throws Exception {
        StubServer server = StubServer.start();
        try {
            // With show true and force_show false, the welcome dialog is limited by its
            // number_of_time_show_dialog of 1.
            server.setConfigValue("chandra_welcome_message", welcome(false));
            Activity splash = AppDriver.start(SplashActivity.class);
            AlertDialog dialog = (AlertDialog) AppDriver.dialog();
            assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Admissions are open."));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
            assertTrue(AppDriver.follow(splash) instanceof TermsAndConditions);

            // Shown once (number_of_time_show_dialog 1): the next launch goes straight on.
            splash = AppDriver.start(SplashActivity.class);
            assertNull(AppDriver.dialog());
            assertTrue(AppDriver.follow(splash) instanceof TermsAndConditions);

            // force_show: shown again, and its button closes the app.
            server.setConfigValue("chandra_welcome_message", welcome(true));
            splash = AppDriver.start(SplashActivity.class);
            ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
            // With force_show set, the positive button finishes the splash instead of continuing,
            // so follow finds nothing.
            assertTrue(splash.isFinishing());
            assertNull(AppDriver.follow(splash));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the update config JSON. Only version_code and force_update vary; the title, message
     * and button labels are the texts the tests look for in the dialog.
     */
    private static String update(int versionCode, boolean force) {
        return "{\"version_code\": " + versionCode + ", \"title\": \"Update available\", \"message\": \"Version 3.2 is out.\","
                + " \"positive_button\": \"Update\", \"negative_button\": \"Later\", \"force_update\": " + force
                + ", \"in_app_update\": false, \"number_of_time_show_dialog\": 1}";
    }

    /**
     * Builds the welcome config with show on and a limit of one showing. force_show is the only
     * field the tests change.
     */
    private static String welcome(boolean forceShow) {
        return "{\"show\": true, \"force_show\": " + forceShow + ", \"version_code\": 0, \"number_of_time_show_dialog\": 1,"
                + " \"title\": \"Welcome\", \"message\": \"Admissions are open.\", \"positive_button\": \"OK\"}";
    }
}
