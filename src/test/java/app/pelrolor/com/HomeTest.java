/*
 * Tests the home screen: what its four pages show, where each drawer item, the header and the
 * toolbar bell lead, how the push token reaches the server across a sign-out, and the empty states
 * when the server is down. It also holds the static helpers that CatalogTest imports: page()
 * reaches a screen's page through its fragment list, clickRow() clicks a row by the text it shows
 * and then settles, toast() reads the latest toast, next() pops the next intent an activity
 * started, and drawer() runs a drawer item. Since next() removes the intent it returns, repeated
 * calls walk the started intents in order and return null once none are left.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.pelrolor.com.activity_category_list.CategoryListActivity;
import app.pelrolor.com.activity_faq.FaqActivity;
import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_mock_test.MockTestActivity;
import app.pelrolor.com.activity_my_transaction.MyTransactionActivity;
import app.pelrolor.com.activity_notification.NotificationActivity;
import app.pelrolor.com.activity_offline_video.OfflineVideoActivity;
import app.pelrolor.com.activity_profile.ProfileActivity;
import app.pelrolor.com.activity_purchase_course.PurchaseCourseActivity;
import app.pelrolor.com.activity_qr_code_scanner.QRCodeScannerActivity;
import app.pelrolor.com.activity_technical_support.TechnicalListActivity;
import app.pelrolor.com.activity_terms_and_conditions.TermsAndConditions;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.firebase.MyFirebaseMessagingService;
import stub.server.StubServer;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The view of home's page i: 0 home, 1 Courses, 2 Test Series, 3 LIVE. */
    static View page(Activity home, int i) {
        // Pages are read by their index in the fragment manager's list, so the order in which
        // fragments were added decides the mapping. The same helper serves the tabbed course
        // screens, where index 0 and 1 are their two tabs. An index past the end throws
        // IndexOutOfBoundsException.
        return ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Clicks the view with the given id (or the row itself when id is 0) in the first row that shows text. */
    static void clickRow(RecyclerView list, String text, int id) {
        // row() throws an AssertionError listing the list's texts when no laid-out row shows the
        // text. An id the row lacks makes findViewById return null, and the click then throws
        // NullPointerException.
        View row = AppDriver.row(list, text);
        (id == 0 ? row : row.findViewById(id)).performClick();
        AppDriver.settle();
    }

    static String toast() {
        // Reads the text view with id text inside the toast's view; with no toast shown,
        // getLatestToast() returns null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppDriver.settle();
        return next(home);
    }

    @Test
    public void homeShowsBannersNoticesLiveClassesCategoriesAndLiveChapters() throws Exception {
        StubServer server = StubServer.start();
        try {
            // FCM hands the app its token on the first launch, before anyone signs in.
            String token = FirebaseMessaging.getInstance().getToken().getResult();
            Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
            Activity home = AppDriver.signInStudent();
            assertTrue(home instanceof HomeActivity);
            assertEquals(token, server.pushToken(1));

            List<String> texts = AppDriver.texts(page(home, 0));
            assertTrue(texts.contains("New batches for Banking and SSC exams start on the 15th. Enrol now!"));
            assertEquals(3, ((RecyclerView) page(home, 0).findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
            assertTrue(texts.containsAll(List.of("Mock test series for SSC Exams is now open.",
                    "Holiday on Monday: no live classes.", "Free class: Simplification tricks", "Live: Syllogism in one hour")));
            // The Courses and Test Series pages must show exactly the three categories in this
            // order, with no other text.
            assertEquals(List.of("Banking Exams", "SSC Exams", "Teaching Exams"), AppDriver.texts(page(home, 1)));
            assertEquals(List.of("Banking Exams", "SSC Exams", "Teaching Exams"), AppDriver.texts(page(home, 2)));
            assertTrue(AppDriver.texts(page(home, 3)).containsAll(List.of("Lecture - Percentage shortcuts",
                    "Course - Banking Exams Live Batch 1", "Lecture - Current affairs weekly")));

            RecyclerView liveClasses = page(home, 0).findViewById(R.id.RVLiveClasses);
            // A live class row starts the player with its video id. An upcoming one starts nothing
            // and only shows a toast.
            clickRow(liveClasses, "Live: Syllogism in one hour", R.id.linearLayout);
            Intent player = next(home);
            assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("Tr5kL9wQ2zE", player.getStringExtra("video_id"));
            clickRow(liveClasses, "Upcoming: Reading comprehension", R.id.linearLayout);
            assertNull(next(home));
            assertEquals("Live video will be play after lecture start", toast());

            // A LIVE-page row is clicked as a whole (id 0). The player also gets the course id and
            // save_offline set to true.
            clickRow(page(home, 3).findViewById(R.id.RecyclerView), "Lecture - Current affairs weekly", 0);
            player = next(home);
            assertEquals("Hn6dF4gJ7kU", player.getStringExtra("video_id"));
            assertEquals("211", player.getStringExtra("course_id"));
            assertTrue(player.getBooleanExtra("save_offline", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void drawerItemsReachTheirScreensAndLinks() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            // Pairs of drawer item and expected activity, checked in turn. Each drawer() call pops
            // its own intent, so the checks do not see each other's intents.
            Object[][] screens = {
                    {R.id.nav_saved_videos, OfflineVideoActivity.class}, {R.id.nav_purchased, PurchaseCourseActivity.class},
                    {R.id.nav_course, PurchaseCourseActivity.class}, {R.id.nav_free_notes, CategoryListActivity.class},
                    {R.id.nav_quiz, MockTestActivity.class}, {R.id.nav_transaction, MyTransactionActivity.class},
                    {R.id.nav_profile, ProfileActivity.class}, {R.id.nav_technical_support, TechnicalListActivity.class},
                    {R.id.nav_faq, FaqActivity.class}, {R.id.nav_tnc, TermsAndConditions.class}};
            for (Object[] s : screens) {
                assertEquals(((Class<?>) s[1]).getName(), drawer(home, (Integer) s[0]).getComponent().getClassName());
            }
            // nav_course leads to the same screen as nav_purchased but sets course_type to notes.
            // The link items start intents whose data is the page address, and share wraps its
            // intent in a chooser.
            assertEquals("notes", drawer(home, R.id.nav_course).getStringExtra("course_type"));
            assertEquals("free", drawer(home, R.id.nav_quiz).getStringExtra("IS_FREE"));
            assertTrue(drawer(home, R.id.nav_tnc).getBooleanExtra("is_checkbox_gone", false));
            assertEquals("http://www.notes-store.example/", drawer(home, R.id.nav_hard_copy).getDataString());
            assertEquals("https://telegram.me/examplechannel", drawer(home, R.id.nav_telegram).getDataString());
            assertEquals(Intent.ACTION_CHOOSER, drawer(home, R.id.nav_share).getAction());

            ViewPager pager = home.findViewById(R.id.viewpager);
            // With the pager on page 3, the Home item starts nothing and only brings the pager
            // back to page 0.
            pager.setCurrentItem(3);
            assertNull(drawer(home, R.id.nav_home));
            assertEquals(0, pager.getCurrentItem());

            ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
            assertEquals(ProfileActivity.class.getName(), next(home).getComponent().getClassName());
            assertEquals(View.GONE, home.findViewById(R.id.btnQRCodeScan).getVisibility());

            // The bell is the action view of the action_cart item; tapping it opens notifications,
            // and its badge reads 0.
            MenuItem bell = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart);
            bell.getActionView().performClick();
            assertEquals(NotificationActivity.class.getName(), next(home).getComponent().getClassName());
            assertEquals("0", ((TextView) bell.getActionView().findViewById(R.id.cart_badge)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signingOutLetsTheNextUserRegisterThePushTokenAndAScannerGetsTheQrButton() throws Exception {
        StubServer server = StubServer.start();
        try {
            String token = FirebaseMessaging.getInstance().getToken().getResult();
            Activity home = AppDriver.signInStudent();
            assertEquals(token, server.pushToken(1));
            // Log out must start the login screen. The second account then signs in by hand from
            // that intent, since signIn() would relaunch the app from the splash.
            Intent login = drawer(home, R.id.nav_log_out);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

            Activity screen = AppDriver.start(LoginActivity.class, login);
            ((EditText) screen.findViewById(R.id.edtMobile)).setText("9123456780");
            screen.findViewById(R.id.btnSignIn).performClick();
            AppDriver.settle();
            screen = AppDriver.follow(screen);
            ((EditText) screen.findViewById(R.id.edtPassword)).setText("ravi@123");
            screen.findViewById(R.id.btnSignIn).performClick();
            AppDriver.settle();
            home = AppDriver.follow(screen);
            // The token kept from the first launch must now be registered for user 2 as well, and
            // this account sees the QR scan button that the first one does not.
            assertEquals(token, server.pushToken(2));
            View scan = home.findViewById(R.id.btnQRCodeScan);
            assertEquals(View.VISIBLE, scan.getVisibility());
            scan.performClick();
            assertEquals(QRCodeScannerActivity.class.getName(), next(home).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownHomeShowsItsEmptyStates() throws Exception {
        StubServer server = StubServer.start();
        Activity home;
        try {
            // Signing in while the server is up leaves a session, so the new HomeActivity started
            // after stop() opens with every request failing.
            home = AppDriver.signInStudent();
        } finally {
            server.stop();
        }
        home.finish();
        home = AppDriver.start(HomeActivity.class);
        View news = page(home, 0).findViewById(R.id.tvNoDataAvailableNews);
        // The failures arrive on network threads, so waitFor runs the looper for up to 20 seconds
        // until the news empty state shows. The video empty state, the hidden notice board, the
        // category-less Courses page and the error toast are then checked.
        AppDriver.waitFor(() -> news.getVisibility() == View.VISIBLE, 20_000);
        assertEquals(View.VISIBLE, news.getVisibility());
        assertEquals(View.VISIBLE, page(home, 0).findViewById(R.id.tvNoDataAvailableVideos).getVisibility());
        assertEquals(View.GONE, page(home, 0).findViewById(R.id.llNoticeBoard).getVisibility());
        assertFalse(AppDriver.texts(page(home, 1)).contains("Banking Exams"));
        assertEquals(home.getString(R.string.error_msg), toast());
    }
}
