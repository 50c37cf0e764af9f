/*
 * Covers the profile screen against a StubServer: the user data shown, password change checks, and
 * picture upload. Password changes are confirmed by calling the server's login endpoint directly.
 * Picture changes are confirmed by polling the profile_uri preference. Picking an image is
 * simulated by answering the GET_CONTENT request the screen starts with a small generated PNG
 * file. One test also runs after stopping the server, to show what the form keeps when there is no
 * server. pickImage, deliverImage and toast are package-visible helpers.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import app.pelrolor.com.activity_profile.ProfileActivity;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheUserChangesPasswordAndPicture() throws Exception {
        StubServer server = StubServer.start();
        try {
            // signInStudent returns the home screen, and openProfile goes from there through the
            // drawer.
            Activity profile = openProfile(AppDriver.signInStudent());
            List<String> shown = AppDriver.texts(profile);
            assertTrue(shown.toString(), shown.containsAll(List.of("Asha Verma", "asha.verma@mail.example", "9876543210", "ASHA10")));

            changePassword(profile, "asha@124", "asha@456", "asha@456");
            assertEquals("Current password wrong", field(profile, R.id.edtOldPassword).getError().toString());
            // A login answer holding a "response" object means success. The refused change left
            // the server password as it was.
            assertTrue(login("9876543210", "asha@123").has("response"));

            changePassword(profile, "asha@123", "asha@456", "asha@456");
            assertEquals("Successfully updated new password", toast());
            // A successful change clears the current-password field.
            assertEquals("", field(profile, R.id.edtOldPassword).getText().toString());
            assertFalse(login("9876543210", "asha@123").has("response"));
            // After the change the old password fails and the new one logs user 1 in.
            assertEquals(1, login("9876543210", "asha@456").getJSONObject("response").getInt("id"));

            pickImage(profile, "me.png");
            String url = "http://cloudinary.stub/files/chandra/profile/1";
            // The upload finishes after the click returns, so the preference is polled for up to
            // 10 seconds.
            assertTrue(AppDriver.waitFor(() -> url.equals(AppController.getSharedPrefInstance().getString("profile_uri")), 10_000));
            // The server's login answer now carries the same picture URL.
            assertEquals(url, login("9876543210", "asha@456").getJSONObject("response").getString("profile_image"));

            profile.onBackPressed();
            // Leaving the screen returns a result with profile_changed set to true.
            assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("profile_changed", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void formErrorsAnUnchangedPictureAndNoServer() throws Exception {
        StubServer server = StubServer.start();
        // profile is declared outside the try so it can still be used after finally has stopped
        // the server.
        Activity profile;
        try {
            // A session for user 1 is set up without the login screens, and the profile then opens
            // directly.
            TechnicalSupportTest.session(1, "Asha Verma", "9876543210", "student");
            profile = AppDriver.start(ProfileActivity.class);
            changePassword(profile, "", "asha@456", "asha@456");
            // An empty current password is reported on its own field before anything is sent.
            assertEquals("Enter current password", field(profile, R.id.edtOldPassword).getError().toString());
            changePassword(profile, "asha@123", "asha@456", "asha@457");
            assertEquals("Confirm password not matched", field(profile, R.id.edtConfirmPassword).getError().toString());
            assertEquals("", field(profile, R.id.edtConfirmPassword).getText().toString());
            // On a confirm mismatch only the confirm field is cleared, and the new password is
            // kept.
            assertEquals("asha@456", field(profile, R.id.edtNewPassword).getText().toString());

            // The same picture again gives the same URL: the server changes "0 row".
            pickImage(profile, "me.png");
            // The first upload must land before the second pick, or the two uploads could overlap.
            assertTrue(AppDriver.waitFor(() -> AppController.getSharedPrefInstance().getString("profile_uri").contains("cloudinary"), 10_000));
            // Clearing toasts makes the wait below see only the toast from the second pick.
            ShadowToast.reset();
            pickImage(profile, "me.png");
            assertTrue(AppDriver.waitFor(() -> profile.getString(R.string.error_msg).equals(toast()), 10_000));
        } finally {
            server.stop();
        }
        // No server: the fields stay for another try.
        changePassword(profile, "asha@123", "asha@456", "asha@456");
        // The request fails with the server gone, and the current password stays in its field.
        assertEquals("asha@123", field(profile, R.id.edtOldPassword).getText().toString());
    }

    private static Activity openProfile(Activity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        AppDriver.settle();
        Activity profile = AppDriver.follow(home);
        assertTrue(profile instanceof ProfileActivity);
        return profile;
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void changePassword(Activity profile, String current, String next, String confirm) {
        field(profile, R.id.edtOldPassword).setText(current);
        field(profile, R.id.edtNewPassword).setText(next);
        field(profile, R.id.edtConfirmPassword).setText(confirm);
        // All three fields are filled before the click, so the screen validates them together.
        profile.findViewById(R.id.btnChangePassword).performClick();
        AppDriver.settle();
    }

    /** Taps the picture and answers the picker the screen opens with a PNG file. */
    static void pickImage(Activity a, String name) throws Exception {
        a.findViewById(R.id.LLProfile).performClick();
        deliverImage(a, name);
    }

    static void deliverImage(Activity a, String name) throws Exception {
        // The request must be a GET_CONTENT picker started for a result.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A fresh temp directory keeps repeated picks of the same name from clashing.
        File file = new File(Files.createTempDirectory("pick").toFile(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        // An 8 by 8 RGB image written as PNG is returned as a file Uri with RESULT_OK.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.settle();
    }

    /** The text of the last toast, custom view or not; null when none. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no plain text, so the texts of its view are joined with
        // spaces instead.
        return text != null && !text.isEmpty() ? text : String.join(" ", AppDriver.texts(toast.getView()));
    }

    /** The password login the app's password screen uses, asked of the stub server. */
    private static JSONObject login(String mobile, String password) throws Exception {
        // The password is URL-encoded so characters like '@' survive in the query. The mobile
        // number is all digits and goes in as is.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.learning.example/client/v1/user/login?mobile="
                + mobile + "&password=" + URLEncoder.encode(password, "UTF-8")).openConnection();
        // HttpURLConnection throws on an error status, so only a successful body is parsed as
        // JSON.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
