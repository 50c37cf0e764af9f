package app.pelrolor.com;

import android.app.Activity;

import app.pelrolor.com.activity_splash.SplashActivity;
import stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): starts the stub server, launches the launcher activity under
 * Robolectric and follows the screens the app opens by itself, printing each one.
 * Not a test: surefire runs it only when asked for by name (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity screen = AppDriver.start(SplashActivity.class);
            while (screen != null) {
                System.out.println(AppDriver.describe(screen));
                screen = AppDriver.follow(screen);
            }
        } finally {
            server.stop();
        }
    }
}
