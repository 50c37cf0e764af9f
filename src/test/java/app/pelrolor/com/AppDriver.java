package app.pelrolor.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.networking.API;
import app.pelrolor.com.networking.AppController;

import com.android.volley.RequestQueue;

import okhttp3.OkHttpClient;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric the way a person would: lets the main looper and the network
 * threads run, follows the activities the app starts, and reads the texts a screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    private static final Map<RequestQueue, AtomicInteger> IN_FLIGHT = new WeakHashMap<>();

    /** Volley requests of the app's queue that are queued and not yet answered (counted from the first call on). */
    private static int requestsInFlight() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        synchronized (IN_FLIGHT) {
            AtomicInteger count = IN_FLIGHT.get(queue);
            if (count == null) {
                AtomicInteger c = count = new AtomicInteger();
                IN_FLIGHT.put(queue, c);
                queue.addRequestEventListener((request, event) -> {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) c.incrementAndGet();
                    else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) c.updateAndGet(n -> Math.max(0, n - 1));
                });
            }
            return count.get();
        }
    }

    /**
     * Runs the main looper (advancing its clock) until nothing has happened for a while and no
     * Volley or Retrofit request is waiting for its answer, or the time is up.
     */
    public static void settle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 15) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && requestsInFlight() == 0
                    && ((OkHttpClient) API.getApi().callFactory()).dispatcher().runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void settle() {
        settle(10_000);
    }

    /** Waits until the condition holds, running the main looper meanwhile. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        // Android creates the providers a manifest declares before any activity; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        requestsInFlight();
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent());
    }

    /**
     * The activity that the given one started last, started in turn, or null when it started none
     * within a few seconds (work the app runs on its own threads, such as the Remote Config fetch,
     * may still be under way when settle() sees the looper quiet).
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 3000);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(c, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app from its splash (remote config from the stub server), accepts the terms and returns the login screen. */
    public static Activity launchToLogin() {
        Activity terms = follow(start(SplashActivity.class));
        ((CheckBox) terms.findViewById(R.id.checkBox)).setChecked(true);
        settle();
        return follow(terms);
    }

    /** Signs in from the login screen with mobile and password, as a person would, and returns the screen reached (home on success). */
    public static Activity signIn(String mobile, String password) {
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.edtMobile)).setText(mobile);
        login.findViewById(R.id.btnSignIn).performClick();
        settle();
        Activity passwordScreen = follow(login);
        ((EditText) passwordScreen.findViewById(R.id.edtPassword)).setText(password);
        passwordScreen.findViewById(R.id.btnSignIn).performClick();
        settle();
        return follow(passwordScreen);
    }

    /** The seed student (stubs/server/seed.json), signed in; returns the home screen. */
    public static Activity signInStudent() {
        return signIn("9876543210", "asha@123");
    }

    /** The texts a view tree shows: every visible TextView's text (and an EditText's hint when it is empty). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) t = ((EditText) v).getHint();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The laid-out row of the list that shows the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Tells the page's WebViewClient that an image of the page, not the page itself, failed to load. */
    public static void failImageOf(WebView web) {
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://live.stub/img/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        settle();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** One line per screen: the activity's name and the texts it shows, and those of a showing dialog. */
    public static String describe(Activity a) {
        StringBuilder sb = new StringBuilder("[" + a.getClass().getSimpleName() + "] " + String.join(" | ", texts(a)));
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) sb.append("\n  (dialog) ").append(String.join(" | ", texts(d.getWindow().getDecorView())));
        return sb.toString();
    }
}
