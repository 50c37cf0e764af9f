/*
 * Exercises the support ticket list, the ticket form, the technician chat and image zoom against
 * the stub's support data. Robolectric records started activities without launching them, so the
 * tests take the recorded intent from the shadow, start the target with AppDriver.start and return
 * its result with receiveResult. server.support exposes tickets and messages for checking what the
 * app sent. NotificationsTest.row, ProfileTest.deliverImage and ProfileTest.toast are reused to
 * read rows, hand back a picked image and read toasts. TechnicianChatActivity.isTechnicianChat is
 * static and outlives each activity.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.List;

import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.activity_technical_support.TechnicalListActivity;
import app.pelrolor.com.activity_technical_support.TechnicalSupportActivity;
import app.pelrolor.com.activity_technical_support.TechnicianChatActivity;
import app.pelrolor.com.activity_zoom_image.ZoomImageActivity;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;
import stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TechnicalSupportTest {

    /**
     * Runs after each test, pass or fail, so the next test in the process starts with the flag
     * cleared.
     */
    @After
    public void chatClosed() {
        // The app clears this in the chat's onStop, which these tests do not reach.
        TechnicianChatActivity.isTechnicianChat = false;
    }

    @Test
    public void ticketsNewTicketWithScreenshotChatAndZoom() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_technical_support, 0);
            AppDriver.settle();
            Activity list = AppDriver.follow(home);
            assertTrue(list instanceof TechnicalListActivity);
            RecyclerView tickets = list.findViewById(R.id.RecyclerView);
            // Five tickets come first; bringing row 4, the last, into view loads the next page,
            // and after settle two more follow, ending with ticket 101.
            assertEquals(5, tickets.getAdapter().getItemCount());
            NotificationsTest.row(tickets, 4);
            AppDriver.settle();
            assertEquals(7, tickets.getAdapter().getItemCount());
            assertEquals("101", text(NotificationsTest.row(tickets, 6), R.id.tvQno));

            list.findViewById(R.id.btnAsk).performClick();
            // The form is started for a result, so its intent is taken from the shadow and started
            // by hand; the same request is used to return the result later.
            ShadowActivity.IntentForResult askRequest = shadowOf(list).getNextStartedActivityForResult();
            Activity ask = AppDriver.start(TechnicalSupportActivity.class, askRequest.intent);
            // The form is prefilled from the signed-in user's saved name and mobile.
            assertEquals("Asha Verma", text(ask, R.id.edtName));
            assertEquals("9876543210", text(ask, R.id.edtMobile));
            // Sending without a message only sets the field error; nothing is sent.
            ask.findViewById(R.id.btnSend).performClick();
            assertEquals("Enter app related technical question", ((EditText) ask.findViewById(R.id.edtMessage)).getError().toString());
            ((EditText) ask.findViewById(R.id.edtMessage)).setText("Notes do not open offline");
            // Choosing a screenshot starts an image pick; deliverImage returns a file named
            // screen.png, and that name then labels the field.
            ask.findViewById(R.id.tvScreenShot).performClick();
            ProfileTest.deliverImage(ask, "screen.png");
            assertEquals("screen.png", text(ask, R.id.tvScreenShot));
            ask.findViewById(R.id.btnSend).performClick();
            // The upload and the post finish asynchronously, so the test polls for up to ten
            // seconds until the form finishes itself.
            assertTrue(AppDriver.waitFor(ask::isFinishing, 10_000));
            assertEquals("Ticket #109 received. We will contact you within 48 hours", ProfileTest.toast());
            // The stub numbers the new ticket 109 and stores the message and the uploaded image
            // URL under its file host.
            JSONObject ticket = server.support.ticket(109);
            assertEquals("Notes do not open offline", ticket.getString("message"));
            assertTrue(ticket.getString("img_url").startsWith("http://cloudinary.stub/files/chandra/technical_support/1/"));

            // Returning the form's result makes the list reload: ticket 109 is now first and Open,
            // which pushes 107 down to row 2.
            shadowOf(list).receiveResult(askRequest.intent, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
            AppDriver.settle();
            assertEquals(List.of("109", "Open"), AppDriver.texts(NotificationsTest.row(tickets, 0)).subList(0, 2));
            assertEquals("107", text(NotificationsTest.row(tickets, 2), R.id.tvQno));
            // Tapping a ticket's image starts the zoom screen with that ticket's img_url as the
            // image_url extra.
            NotificationsTest.row(tickets, 0).findViewById(R.id.imageView).performClick();
            Intent zoom = shadowOf(list).getNextStartedActivity();
            assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
            assertEquals(ticket.getString("img_url"), zoom.getStringExtra("image_url"));

            // The chat of ticket 107: ten newest messages, older ones on scrolling up.
            NotificationsTest.row(tickets, 2).findViewById(R.id.tvTechnician).performClick();
            Activity chat = AppDriver.start(TechnicianChatActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
            RecyclerView messages = chat.findViewById(R.id.RecyclerView);
            // Rows run newest first; scrolling up 5000 pixels reaches the top and loads the two
            // older messages, so the count goes from 10 to 12 and the oldest sits at index 11.
            assertEquals(10, messages.getAdapter().getItemCount());
            assertTrue(AppDriver.texts(NotificationsTest.row(messages, 0)).contains("Send us a screenshot please"));
            messages.scrollBy(0, -5000);
            AppDriver.settle();
            assertEquals(12, messages.getAdapter().getItemCount());
            assertTrue(AppDriver.texts(NotificationsTest.row(messages, 11)).contains("The timer starts again from 60 minutes"));

            ((EditText) chat.findViewById(R.id.edtAddComment)).setText("Here it is");
            chat.findViewById(R.id.imgAttachment).performClick();
            ProfileTest.deliverImage(chat, "timer.png");
            // Picking an image sends it together with the typed text; the stub's count for ticket
            // 107 rises from 12 to 13, with the newest message at index 0.
            assertTrue(AppDriver.waitFor(() -> server.support.messages(107).size() == 13, 10_000));
            AppDriver.settle();
            JSONObject sent = server.support.messages(107).get(0);
            assertEquals("Here it is", sent.getString("message"));
            assertTrue(sent.getString("image_url").startsWith("http://cloudinary.stub/files/chandra/technical_support/1/"));
            // The input is cleared once the message has been sent.
            assertEquals("", text(chat, R.id.edtAddComment));

            ((EditText) chat.findViewById(R.id.edtAddComment)).setText("Any news?");
            chat.findViewById(R.id.btnSend).performClick();
            AppDriver.settle();
            // Sending text alone also reaches the stub, as the new newest message.
            assertEquals("Any news?", server.support.messages(107).get(0).getString("message"));

            // Delivers a push of type tech_message whose payload is the stub's staff reply for
            // ticket 107; the open chat adds it on top: 13 sent, plus "Any news?", plus this
            // reply, makes 15.
            NotificationsTest.push("tech_message", "tech_payload", new JSONObject(server.support.staffReply(107, "Fixed in the next update")));
            AppDriver.settle();
            assertEquals(15, messages.getAdapter().getItemCount());
            assertTrue(AppDriver.texts(NotificationsTest.row(messages, 0)).contains("Fixed in the next update"));
            assertTrue(AppDriver.texts(NotificationsTest.row(messages, 1)).contains("Any news?"));
            // An answer in another ticket's chat is not shown in this one.
            NotificationsTest.push("tech_message", "tech_payload", new JSONObject(server.support.staffReply(108, "Try again later")));
            AppDriver.settle();
            // The count stays 15, because the chat filters pushes by ticket.
            assertEquals(15, messages.getAdapter().getItemCount());

            // Row 2 is the message sent with the image, with the reply and "Any news?" above it.
            View picture = NotificationsTest.row(messages, 2).findViewById(R.id.imageView);
            assertEquals(View.VISIBLE, picture.getVisibility());
            picture.performClick();
            zoom = shadowOf(chat).getNextStartedActivity();
            assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
            assertEquals(sent.getString("image_url"), zoom.getStringExtra("image_url"));
            Activity zoomed = AppDriver.start(ZoomImageActivity.class, zoom);
            // The zoom screen loads the URL into imgZoom as a bitmap, here served by the stub.
            assertTrue(((ImageView) zoomed.findViewById(R.id.imgZoom)).getDrawable() instanceof BitmapDrawable);
        } finally {
            server.stop();
        }
    }

    @Test
    public void staffSeeEveryTicketAndChangeItsStatus() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Signs in as a staff user by writing the preferences directly, with user type
            // technical.
            session(90, "Support Desk", "9000000090", "technical");
            Activity list = AppDriver.start(TechnicalListActivity.class);
            // Staff get no ask button but do get the status spinner, and their list holds tickets
            // of other users too.
            assertEquals(View.GONE, list.findViewById(R.id.btnAsk).getVisibility());
            assertEquals(View.VISIBLE, list.findViewById(R.id.spinner).getVisibility());
            RecyclerView tickets = list.findViewById(R.id.RecyclerView);
            assertEquals("105", text(NotificationsTest.row(tickets, 3), R.id.tvQno));
            assertEquals("Chat with student", text(NotificationsTest.row(tickets, 1), R.id.tvTechnician));

            NotificationsTest.row(tickets, 1).findViewById(R.id.tvTechnician).performClick();
            ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
            // The chat intent from the staff list carries to_user, here 1, the owner of ticket
            // 107.
            assertEquals(1, request.intent.getIntExtra("to_user", 0));
            Activity chat = AppDriver.start(TechnicianChatActivity.class, request.intent);
            // The Resolved menu item sends the new status; the toast and the stub's ticket both
            // confirm it.
            assertTrue(shadowOf(chat).clickMenuItem(R.id.menu_resolved));
            AppDriver.settle();
            assertEquals("Ticket #107 is now Resolved", ProfileTest.toast());
            assertEquals("Resolved", server.support.ticket(107).getString("status"));

            // Leaving the chat sets its result; returning that result reloads the list, which
            // keeps five tickets, with 107 still at row 1, now Resolved.
            chat.onBackPressed();
            shadowOf(list).receiveResult(request.intent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
            AppDriver.settle();
            assertEquals(5, tickets.getAdapter().getItemCount());
            assertEquals("Resolved", text(NotificationsTest.row(tickets, 1), R.id.tvStatus));
            assertEquals("106", text(NotificationsTest.row(tickets, 2), R.id.tvQno));
        } finally {
            server.stop();
        }
    }

    @Test
    public void ticketWithoutAttachmentEmptyChatAndNoServer() throws Exception {
        StubServer server = StubServer.start();
        try {
            session(1, "Asha Verma", "9876543210", "student");
            Activity ask = AppDriver.start(TechnicalSupportActivity.class);
            ((EditText) ask.findViewById(R.id.edtMobile)).setText("98765");
            ((EditText) ask.findViewById(R.id.edtMessage)).setText("Where is my receipt?");
            ask.findViewById(R.id.btnSend).performClick();
            // The mobile must have ten digits; 98765 is refused before any request is made.
            assertEquals("Enter 10 digit mobile number", ((EditText) ask.findViewById(R.id.edtMobile)).getError().toString());
            ((EditText) ask.findViewById(R.id.edtMobile)).setText("9876543210");
            ask.findViewById(R.id.btnSend).performClick();
            assertTrue(AppDriver.waitFor(ask::isFinishing, 10_000));
            // The form's result carries is_technical_ask, the flag the list receives when the form
            // finishes.
            assertTrue(shadowOf(ask).getResultIntent().getBooleanExtra("is_technical_ask", false));
            // Without a screenshot, the stored img_url is the empty string.
            assertEquals("", server.support.ticket(109).getString("img_url"));

            Activity chat = AppDriver.start(TechnicianChatActivity.class, new Intent().putExtra("tc_id", 108));
            RecyclerView messages = chat.findViewById(R.id.RecyclerView);
            // Ticket 108 has no messages yet, so the chat opens with no rows.
            assertEquals(0, messages.getAdapter().getItemCount());
            chat.findViewById(R.id.btnSend).performClick();
            // An empty message only shows a toast; "Hello" then becomes the single row and the
            // stub's latest message for 108.
            assertEquals("Please enter message", ProfileTest.toast());
            ((EditText) chat.findViewById(R.id.edtAddComment)).setText("Hello");
            chat.findViewById(R.id.btnSend).performClick();
            AppDriver.settle();
            assertEquals(1, messages.getAdapter().getItemCount());
            assertEquals("Hello", server.support.messages(108).get(0).getString("message"));

            // Without tickets, pulling the list to refresh ends with its spinner stopped.
            AppController.getSharedPrefInstance().saveInt("u_id", 99);
            // Preferences now name user 99, who has no tickets, so the refresh reply holds no
            // tickets.
            SwipeRefreshLayout pull = AppDriver.start(TechnicalListActivity.class).findViewById(R.id.pullToRefresh);
            pull.setRefreshing(true);
            // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
            // private mListener field and calls onRefresh as a pull gesture would; the test
            // depends on that library field name.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            AppDriver.settle();
            // The refresh has to turn the spinner off even when the reply holds no tickets.
            assertFalse(pull.isRefreshing());
        } finally {
            server.stop();
        }
        // With the stub stopped, the list falls back to its empty text and shows none of the
        // earlier tickets, 108 included.
        Activity list = AppDriver.start(TechnicalListActivity.class);
        assertTrue(AppDriver.texts(list).contains("No questions yet"));
        assertFalse(AppDriver.texts(list).contains("108"));
    }

    /** The app launched (remote config fetched) for a user signed in as the login leaves the preferences. */
    static void session(int id, String name, String mobile, String userType) {
        // Splash runs first and the preferences are written afterwards, so these values are the
        // ones in place whatever startup stored.
        AppDriver.start(SplashActivity.class);
        SharedPref pref = AppController.getSharedPrefInstance();
        pref.saveInt("u_id", id);
        pref.saveString("full_name", name);
        pref.saveString("mobile", mobile);
        pref.saveString("user_type", userType);
    }

    /**
     * Reads a view's text as a String; the cast fails if the id does not belong to a TextView or
     * one of its subclasses, such as EditText.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
