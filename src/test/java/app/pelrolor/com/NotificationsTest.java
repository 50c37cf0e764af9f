/*
 * Robolectric tests of the notification list and of the push path through
 * MyFirebaseMessagingService. The list tests sign in or seed a session in SharedPref, open
 * NotificationActivity and read its RecyclerView rows. The push tests build a data Bundle in
 * push(). They then check one of three results: the posted Notification and the activity its
 * content intent reaches, the LocalBroadcastManager intents the service sends, or the logout it
 * forces. Tests that need replies start a StubServer first and stop it in finally, so a failed
 * assertion does not leave it running for the next test.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_notification.NotificationActivity;
import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.activity_technical_support.TechnicianChatActivity;
import app.pelrolor.com.activity_video_player_youtube.YouTubeActivity;
import app.pelrolor.com.firebase.MyFirebaseMessagingService;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;
import stub.server.StubServer;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void notificationListOpensTheYouTubeOne() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            home.findViewById(R.id.frameNotification).performClick();
            AppDriver.settle();
            // The click on frameNotification only records an intent, and follow turns it into the
            // running list screen.
            Activity list = AppDriver.follow(home);
            assertTrue(list instanceof NotificationActivity);

            RecyclerView rv = list.findViewById(R.id.RVNotification);
            List<List<String>> rows = rows(rv);
            // The rows keep the server's order, and row 0 is read in full to check that both its
            // title and message are bound.
            assertEquals(3, rows.size());
            assertEquals(List.of("Watch: how to prepare for Reasoning", "A short guide from our faculty."), rows.get(0));
            assertEquals("Your course is ready", rows.get(1).get(0));
            assertEquals("Welcome to the new session", rows.get(2).get(0));

            row(rv, 1).performClick();
            // getNextStartedActivity consumes the intent it returns, so null here means the tap on
            // a row without a video started nothing. The next call then sees only the intent from
            // row 0.
            assertNull(shadowOf(list).getNextStartedActivity());
            row(rv, 0).performClick();
            Intent video = shadowOf(list).getNextStartedActivity();
            assertEquals(YouTubeActivity.class.getName(), video.getComponent().getClassName());
            // The video id reaches YouTubeActivity through the "youtube" extra.
            assertEquals("Yt7rEaSoN01", video.getStringExtra("youtube"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unknownUserNoServerAndNoNetworkShowNoNotifications() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The session is for user 99, while the server's notifications belong to user 1.
            TechnicalSupportTest.session(99, "Nobody", "9000000099", "student");
            Activity list = AppDriver.start(NotificationActivity.class);
            assertTrue(AppDriver.texts(list).contains("No notifications"));
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.RVNotification)).getAdapter().getItemCount());
        } finally {
            server.stop();
        }
        // The server was stopped in finally, so user 1 is known but nothing answers the request.
        AppController.getSharedPrefInstance().saveInt("u_id", 1);
        assertTrue(AppDriver.texts(AppDriver.start(NotificationActivity.class)).contains("No notifications"));
        // Nor with no network at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(AppDriver.texts(AppDriver.start(NotificationActivity.class)).contains("No notifications"));
    }

    @Test
    public void notificationPushIsPostedAndItsTapOpensTheList() throws Exception {
        StubServer server = StubServer.start();
        try {
            SharedPref pref = AppController.getSharedPrefInstance();
            pref.saveInt("u_id", 1);
            // Both ints are set before the push because the service reads the session from the
            // same SharedPref.
            pref.saveInt("wake_time", 1);
            push("notification", "notification_payload", new JSONObject().put("title", "Mock test tonight")
                    .put("message", "Join at <b>8 PM</b>").put("image_url", "http://live.stub/img/mock-test.png"));
            // Each notification push raises notification_count, so the first push leaves it at 1.
            assertEquals(1, pref.getInt("notification_count"));
            Notification posted = waitForNotification("Mock test tonight");
            // EXTRA_PICTURE is present only when the notification was built with a picture, so
            // this shows image_url was used.
            assertTrue(posted.extras.containsKey(Notification.EXTRA_PICTURE));

            // getSavedIntent returns the intent wrapped by the PendingIntent. The tap enters
            // through SplashActivity, which must route on to the list.
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            Activity list = AppDriver.follow(AppDriver.start(SplashActivity.class, tap));
            assertTrue(list instanceof NotificationActivity);
            // Opening the list resets the unread count from 1 to 0.
            assertEquals(0, pref.getInt("notification_count"));
            assertEquals(3, rows(list.findViewById(R.id.RVNotification)).size());

            // A support answer while the chat is closed is posted too, and its tap opens that chat.
            // NotificationUtils.createID gives one id (and PendingIntent request code) per second:
            // the second push must come in a later second, or its tap reuses the first one's intent.
            Thread.sleep(1000);
            // The payload is the JSON the server builds for a staff reply, so the service parses
            // the same shape the chat uses.
            push("tech_message", "tech_payload", new JSONObject(server.support.staffReply(107, "Fixed in the next update")));
            // A support answer is posted with "Support Desk" as its title rather than the reply
            // text.
            posted = waitForNotification("Support Desk");
            tap = shadowOf(posted.contentIntent).getSavedIntent();
            // The tap again goes through SplashActivity, which here routes to
            // TechnicianChatActivity showing the reply.
            Activity chat = AppDriver.follow(AppDriver.start(SplashActivity.class, tap));
            assertTrue(chat instanceof TechnicianChatActivity);
            assertTrue(AppDriver.texts(chat).contains("Fixed in the next update"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void screenPushesAreBroadcastAndDoubleLoginLogsOut() throws Exception {
        // The receiver appends to got in delivery order, so the list order can be compared with
        // the push order.
        List<Intent> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        // The filter holds the four actions the service is expected to map these page types to.
        for (String action : new String[]{"chat_message", "home", "subject_list", "is_live_comment"}) filter.addAction(action);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);

        push("chat_message", "chat_payload", new JSONObject().put("chapter_id", "11").put("user_id", 2).put("comment", "Hello"));
        // refresh_screen picks its action from screen_name: "home_screen" becomes "home" and
        // "subject_list" stays "subject_list".
        push("refresh_screen", "screen_payload", new JSONObject().put("screen_name", "home_screen"));
        push("refresh_screen", "screen_payload", new JSONObject().put("screen_name", "subject_list").put("course_id", "111"));
        push("live_comment_screen", "live_comment_payload", new JSONObject().put("chapter_id", "11").put("show_comment_box", true));
        // LocalBroadcastManager hands broadcasts to receivers on the main looper, so nothing
        // reaches got until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<>();
        for (Intent i : got) actions.add(i.getAction());
        // One broadcast arrives per push, in push order, including the two refresh_screen pushes
        // that map to different actions.
        assertEquals(List.of("chat_message", "home", "subject_list", "is_live_comment"), actions);
        assertEquals("Hello", new JSONObject(got.get(0).getStringExtra("chat_payload")).getString("comment"));
        // The payload string travels as an extra under the same key it had in the push.
        assertEquals("111", new JSONObject(got.get(2).getStringExtra("screen_payload")).getString("course_id"));

        SharedPref pref = AppController.getSharedPrefInstance();
        pref.saveInt("u_id", 1);
        pref.saveString("category_id", "3");
        // An empty payload under an arbitrary key is enough to trigger the double-login logout.
        push("logout_user_double_login", "x", new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pref.getInt("u_id"));
        // The logout clears u_id to 0 but keeps category_id.
        assertEquals("3", pref.getString("category_id"));
        // LoginActivity is started from the application context, so the application's shadow
        // records it rather than any activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Delivers a data push through the app's messaging service, as FCM would. */
    static void push(String pageType, String payloadKey, JSONObject payload) {
        Bundle data = new Bundle();
        // RemoteMessage reads the sender from the "from" key; page_type chooses the branch, and
        // the payload rides under its own key.
        data.putString("from", "/topics/global");
        data.putString("page_type", pageType);
        data.putString(payloadKey, payload.toString());
        // setupService creates the service and runs onCreate; onMessageReceived is then called
        // directly on the test thread.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** The posted notification with this title (the service posts it from a timer thread). */
    private static Notification waitForNotification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda store its match, since a captured local variable
        // must be effectively final.
        Notification[] found = new Notification[1];
        // waitFor polls the condition until it holds or 10,000 ms pass. A timeout fails the
        // assertion instead of returning null.
        assertTrue(AppDriver.waitFor(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                // Later matches overwrite earlier ones, so the last notification in the manager's
                // list with this title is returned.
                if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) found[0] = n;
            }
            return found[0] != null;
        }, 10_000));
        return found[0];
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        // Only bound positions have a ViewHolder, so the row is scrolled in and the main looper
        // idled for layout before the lookup.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of every row of a list, in order. */
    static List<List<String>> rows(RecyclerView rv) {
        List<List<String>> rows = new ArrayList<>();
        // Each position is scrolled in turn, so rows beyond the first screen are read too.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) rows.add(AppDriver.texts(row(rv, i)));
        return rows;
    }
}
