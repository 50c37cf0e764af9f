/*
 * Robolectric tests that drive the app's information screens through AppDriver, against a
 * StubServer started at the top of each test and stopped in its finally block. drawer selects a
 * navigation item on the home screen the way a tap would and returns the intent the home activity
 * then started. page reads back the HTML a screen's web view last loaded by fetching that URL
 * again. assertView checks the action and data of a view or dial intent. The drawer test signs in
 * a student once and reuses the same home activity for every drawer item, taking each started
 * intent from its shadow in turn.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;

import app.pelrolor.com.activity_faq.FaqActivity;
import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_how_to_use_app.HowToUseAppActivity;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_terms_and_conditions.TermsAndConditions;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationPagesTest {

    /** What the drawer item starts, as the home screen does it (after the drawer closes). */
    static Intent drawer(HomeActivity home, int item) {
        // The item is looked up in the navigation view's own menu, so the handler gets the same
        // MenuItem a real tap delivers. The settle is needed before reading the shadow, because
        // getNextStartedActivity returns null if nothing has been started yet.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        AppDriver.settle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The page a screen's web view loads, as the stub server serves it. */
    static String page(Activity screen) throws Exception {
        // This opens a real connection to the loaded URL, so it only works while the stub server
        // is running. The body is decoded as UTF-8 for the substring checks.
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Both checks use assertEquals, so an intent with no data fails against a non-null uri instead
     * of passing.
     */
    static void assertView(Intent intent, String action, String uri) {
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void drawerPagesAndLinksOpenWhatTheCodeOpens() throws Exception {
        StubServer server = StubServer.start();
        try {
            HomeActivity home = (HomeActivity) AppDriver.signInStudent();

            Intent faq = drawer(home, R.id.nav_faq);
            assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());
            // The FAQ screen is started from the exact intent the drawer produced, so any extras
            // the home screen put on it reach the screen.
            Activity faqScreen = AppDriver.start(FaqActivity.class, faq);
            AppDriver.failImageOf(faqScreen.findViewById(R.id.webView)); // the page stays
            // This heading check shows that the web view's last URL still points at the FAQ page
            // after the image failure.
            assertTrue(page(faqScreen).contains("<h2>FAQ</h2>"));

            Intent terms = drawer(home, R.id.nav_tnc);
            Activity termsScreen = AppDriver.start(TermsAndConditions.class, terms);
            // Opened from the drawer, the terms screen hides its acceptance checkbox, unlike the
            // first-run path in LaunchTest where the box is ticked.
            assertEquals(View.GONE, termsScreen.findViewById(R.id.checkBox).getVisibility());
            assertTrue(page(termsScreen).contains("<h2>Terms and Conditions</h2>"));

            Intent chooser = drawer(home, R.id.nav_share);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The share item wraps its ACTION_SEND intent in a chooser, so the real intent has to
            // be unpacked from EXTRA_INTENT before its text can be checked.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("\nLet me recommend you this application\n\nhttp://short.example/app",
                    share.getStringExtra(Intent.EXTRA_TEXT));

            assertView(drawer(home, R.id.nav_telegram), Intent.ACTION_VIEW, "https://telegram.me/examplechannel");
            assertView(drawer(home, R.id.nav_hard_copy), Intent.ACTION_VIEW, "http://www.notes-store.example/");

            // The WhatsApp entry is a view on the home layout, not a drawer item, so it is clicked
            // directly and its intent is read from the shadow without settling.
            home.findViewById(R.id.llWhatsApp).performClick();
            assertView(shadowOf(home).getNextStartedActivity(), Intent.ACTION_VIEW,
                    "https://api.whatsapp.com/send?phone=919000000001");
        } finally {
            server.stop();
        }
    }

    @Test
    public void contactUsAndHowToUse() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity login = AppDriver.launchToLogin();
            login.findViewById(R.id.btnContact).performClick();
            // The contact button is reachable before sign-in, so this test only launches as far as
            // the login screen.
            assertView(shadowOf(login).getNextStartedActivity(), Intent.ACTION_DIAL, "tel:9000000001");

            // Started with no video_link extra, the screen plays the video checked below. With the
            // agreement already stored, "next" goes to login and finishes the screen.
            Activity howTo = AppDriver.start(HowToUseAppActivity.class);
            howTo.findViewById(R.id.RLVideo).performClick();
            Intent video = shadowOf(howTo).getNextStartedActivity();
            assertView(video, Intent.ACTION_VIEW, "http://www.youtube.com/watch?v=DnsJrHIPeaE");
            assertTrue(video.getBooleanExtra("force_fullscreen", false));
            howTo.findViewById(R.id.tvNext).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
            assertTrue(howTo.isFinishing());

            // Before the terms were accepted, "next" leads to them.
            AppController.getSharedPrefInstance().saveInt("user_agreement", 0);
            // The video_link extra replaces the default id in the watch URL, as the next assertion
            // shows.
            howTo = AppDriver.start(HowToUseAppActivity.class, new Intent().putExtra("video_link", "Hw2uSe9App1"));
            howTo.findViewById(R.id.RLVideo).performClick();
            assertView(shadowOf(howTo).getNextStartedActivity(), Intent.ACTION_VIEW, "http://www.youtube.com/watch?v=Hw2uSe9App1");
            howTo.findViewById(R.id.tvNext).performClick();
            assertEquals(TermsAndConditions.class.getName(), shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
