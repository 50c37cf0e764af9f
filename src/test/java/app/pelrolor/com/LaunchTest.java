/*
 * Robolectric tests of the launch path from SplashActivity, driven by AppDriver with a StubServer
 * supplying the remote config and pages. They cover four cases: a first run through the terms
 * screen to login; a terms page that keeps its URL after an image fails; a config missing optional
 * fields; and a launch with no server at all, where the config fetch fails and an exit dialog
 * shows instead of the next screen.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.activity_terms_and_conditions.TermsAndConditions;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunGoesFromSplashThroughTermsToLogin() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity splash = AppDriver.start(SplashActivity.class);
            Activity terms = AppDriver.follow(splash);
            assertTrue(terms instanceof TermsAndConditions);
            ((CheckBox) terms.findViewById(R.id.checkBox)).setChecked(true);
            AppDriver.settle();
            assertEquals(1, AppController.getSharedPrefInstance().getInt("user_agreement"));
            assertTrue(AppDriver.follow(terms) instanceof LoginActivity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void termsPageStaysWhenOneOfItsImagesFails() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity terms = AppDriver.follow(AppDriver.start(SplashActivity.class));
            WebView web = terms.findViewById(R.id.webView);
            // The URL is read before the image failure, so a reload or redirect would show up as a
            // different last-loaded URL.
            String page = shadowOf(web).getLastLoadedUrl();
            AppDriver.failImageOf(web);
            assertEquals(page, shadowOf(web).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void configWithoutOptionalPartsStillGoesOn() throws Exception {
        StubServer server = StubServer.start();
        try {
            // No version_code in the update config, no payment_status or course_data in the common one.
            server.setConfigValue("chandra_app_update", "{}");
            server.setConfigValue("common_config", "{\"contact_us\": \"9000000001\", \"whatsapp_contact\": \"919000000001\","
                    + " \"forgot_password_time_interval\": \"60\", \"youtube_channel\": \"https://www.youtube.com/channel/example\"}");
            // Reaching the terms screen shows that the splash handled both partial configs without
            // stopping.
            assertTrue(AppDriver.follow(AppDriver.start(SplashActivity.class)) instanceof TermsAndConditions);
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedConfigFetchShowsTheExitDialog() {
        // No StubServer is started in this test, so the config request fails.
        Activity splash = AppDriver.start(SplashActivity.class);
        Dialog dialog = AppDriver.dialog();
        assertNotNull(dialog);
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Exit application"));
        assertEquals(null, AppDriver.follow(splash));
    }
}
