/*
 * Covers each sign-in path against a StubServer. The login screen sends a mobile to the password
 * or register screen, and password or OTP login fills SharedPref. Registration and forgot password
 * finish with an OTP read back from the stub through lastOtp, and sign-out or a forced logout
 * resets the preferences. The helpers next, submitPassword, submitOtp and resetPassword fill
 * fields, click, call AppDriver.settle so replies arrive, and where needed return what
 * AppDriver.follow found, null meaning no screen was started. Each test starts the stub, drives
 * the screens and stops the stub in finally.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import app.pelrolor.com.activity_forgot_password.ForgotPasswordActivity;
import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_login_password.PasswordActivity;
import app.pelrolor.com.activity_register.RegisterActivity;
import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;
import stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in jobs: login by mobile, password and OTP login, register, forgot password, sign out and forced logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Mobile of the stub's existing student account, which the assertions below see saved as u_id
     * 1.
     */
    private static final String ASHA = "9876543210";

    @Test
    public void mobileLeadsToPasswordForAUserAndToRegisterOtherwise() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity login = AppDriver.launchToLogin();
            // With the field empty, the click only sets an error; follow then returns null because
            // no screen was started.
            login.findViewById(R.id.btnSignIn).performClick();
            AppDriver.settle();
            assertEquals("Enter mobile number", ((EditText) login.findViewById(R.id.edtMobile)).getError().toString());
            assertNull(AppDriver.follow(login));

            // A known mobile opens the password screen, which receives the mobile as the "mobile"
            // extra.
            Activity password = next(login, ASHA);
            assertTrue(password instanceof PasswordActivity);
            assertEquals(ASHA, password.getIntent().getStringExtra("mobile"));

            // An unknown mobile opens registration with the number already filled in.
            Activity register = next(login, "9000011111");
            assertTrue(register instanceof RegisterActivity);
            assertEquals("9000011111", text(register, R.id.edtMobile));
        } finally {
            server.stop();
        }
        // Network failure: the screen stays as it is.
        Activity login = AppDriver.start(LoginActivity.class);
        // The stub is stopped here, so the request fails, next returns null and the login screen
        // stays.
        assertNull(next(login, ASHA));
    }

    @Test
    public void passwordLoginSavesTheUserAndAWrongOneShowsTheServersMessage() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity password = next(AppDriver.launchToLogin(), ASHA);
            // A wrong password starts nothing, and the toast carries the text of the server's
            // reply.
            Activity home = submitPassword(password, "asha@999");
            assertNull(home);
            assertEquals("Username or password wrong", ShadowToast.getTextOfLatestToast());

            home = submitPassword(password, "asha@123");
            assertTrue(home instanceof HomeActivity);
            // A successful login stores the id, name, user type and auth token; only the token's
            // length is checked, because the stub generates its value.
            SharedPref pref = AppController.getSharedPrefInstance();
            assertEquals(1, pref.getInt("u_id"));
            assertEquals("Asha Verma", pref.getString("full_name"));
            assertEquals("student", pref.getString("user_type"));
            assertEquals(36, pref.getString("auth_token").length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void otpLoginChecksTheOtpAndResendsItWhenTheTimerEnds() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity password = next(AppDriver.launchToLogin(), ASHA);
            // Asking for OTP login opens a dialog, and the stub records the sent OTP where lastOtp
            // can read it.
            password.findViewById(R.id.btnSignInWithOTP).performClick();
            AppDriver.settle();
            Dialog otp = AppDriver.dialog();
            assertEquals("OTP send on your register mobile number", ShadowToast.getTextOfLatestToast());
            String first = server.lastOtp(ASHA);
            // The resend link stays hidden while the countdown runs.
            assertEquals(View.INVISIBLE, otp.findViewById(R.id.tvResendOTP).getVisibility());

            // Always picks a wrong OTP: 1111 if the sent one is 0000, otherwise 0000.
            submitOtp(otp, first.equals("0000") ? "1111" : "0000");
            assertEquals("OTP not matched", ShadowToast.getTextOfLatestToast());
            // A mismatch keeps the dialog open for another try.
            assertTrue(otp.isShowing());

            // Moves the main looper's fake clock 121 seconds forward, past the end of this
            // dialog's countdown, so the resend link appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
            assertEquals(View.VISIBLE, otp.findViewById(R.id.tvResendOTP).getVisibility());
            otp.findViewById(R.id.tvResendOTP).performClick();
            // Resending hides the link again; lastOtp is read afresh below, so whichever OTP was
            // sent last is the one submitted.
            AppDriver.settle();
            assertEquals(View.INVISIBLE, otp.findViewById(R.id.tvResendOTP).getVisibility());

            submitOtp(otp, server.lastOtp(ASHA));
            // The right OTP completes login from the password screen, which starts home with the
            // same u_id as a password login.
            assertTrue(AppDriver.follow(password) instanceof HomeActivity);
            assertEquals(1, AppController.getSharedPrefInstance().getInt("u_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void registerWithOtpThenLoginWithTheNewPassword() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity login = AppDriver.launchToLogin();
            Activity register = next(login, "9000011111");
            // With every field empty, the name field shows its error; no settle is needed because
            // this check happens on the click.
            register.findViewById(R.id.btnRegister).performClick();
            assertEquals("Enter full name", ((EditText) register.findViewById(R.id.edtName)).getError().toString());

            type(register, R.id.edtName, "Neha Singh");
            type(register, R.id.edtPassword, "neha@123");
            type(register, R.id.edtConfirmPassword, "neha@123");
            register.findViewById(R.id.btnRegister).performClick();
            AppDriver.settle();
            // The OTP dialog appears only after settle; submitting the stub's OTP completes
            // registration and finishes the register screen.
            submitOtp(AppDriver.dialog(), server.lastOtp("9000011111"));
            assertEquals("Successfully register new Student", ShadowToast.getTextOfLatestToast());
            assertTrue(register.isFinishing());

            // The new account can log in at once with its chosen password, back on the login
            // screen that stayed open underneath.
            assertTrue(submitPassword(next(login, "9000011111"), "neha@123") instanceof HomeActivity);
            assertEquals("Neha Singh", AppController.getSharedPrefInstance().getString("full_name"));
            assertEquals(3, AppController.getSharedPrefInstance().getInt("u_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void forgotPasswordChecksTheUserSendsAnOtpAndSetsTheNewPassword() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity login = AppDriver.launchToLogin();
            login.findViewById(R.id.tvForgotPassword).performClick();
            Activity forgot = AppDriver.follow(login);
            assertTrue(forgot instanceof ForgotPasswordActivity);

            // An unknown user name gets the server's message and no OTP dialog.
            resetPassword(forgot, "nobody@mail.example", "asha@456");
            assertEquals("User does not exist", ShadowToast.getTextOfLatestToast());
            assertNull(AppDriver.dialog());

            resetPassword(forgot, "asha.verma@mail.example", "asha@456");
            // The OTP goes to the account's mobile, which the toast shows masked.
            assertEquals("OTP send on mobile - 987654****", ShadowToast.getTextOfLatestToast());
            Dialog otp = AppDriver.dialog();
            // The timer reads m:ss with a minute digit of 0 or 1, so this countdown starts under
            // two minutes; 61 fake seconds below is enough to end it.
            assertTrue(text(otp.findViewById(R.id.tv_timer)).matches("[01]:\\d\\d"));
            assertEquals(View.INVISIBLE, otp.findViewById(R.id.tvResendOTP).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals(View.VISIBLE, otp.findViewById(R.id.tvResendOTP).getVisibility());
            otp.findViewById(R.id.tvResendOTP).performClick();
            AppDriver.settle();
            // The OTP is looked up by the account's mobile, because forgot password identifies the
            // user by another field.
            submitOtp(otp, server.lastOtp(ASHA));
            assertEquals("Successful update user password", ShadowToast.getTextOfLatestToast());
            assertTrue(forgot.isFinishing());

            Activity password = next(login, ASHA);
            // After the reset, the old password is refused and only the new one leads home.
            assertNull(submitPassword(password, "asha@123"));
            assertTrue(submitPassword(password, "asha@456") instanceof HomeActivity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void signOutFromTheDrawerClearsTheUserAndShowsTheLogin() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_log_out, 0);
            // Advances fake time by one second so that anything the sign-out posts on the main
            // looper, delayed or not, has run before the next screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(AppDriver.follow(home) instanceof LoginActivity);
            assertSignedOut();
            // No dialog is left open after sign-out.
            assertNull(AppDriver.dialog());
        } finally {
            server.stop();
        }
    }

    @Test
    public void forcedLogoutOnALogoutUserReplyAndOnHttp401() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Sets the stub to answer this user's requests with a logout reply.
            server.forceLogout(1);
            // Relaunch still reaches home; the logout comes from a request home makes, after which
            // home starts login with the toast.
            Activity home = relaunch();
            assertTrue(home instanceof HomeActivity);
            Activity login = AppDriver.follow(home);
            assertTrue(login instanceof LoginActivity);
            assertEquals("Chandra Institute allow one login for one mobile.", ShadowToast.getTextOfLatestToast());
            assertSignedOut();

            assertTrue(submitPassword(next(login, ASHA), "asha@123") instanceof HomeActivity);
            // The second route, HTTP 401 in the test name, also reaches home first, then login,
            // and clears the same preferences.
            server.endSessions(1);
            home = relaunch();
            assertTrue(home instanceof HomeActivity);
            assertTrue(AppDriver.follow(home) instanceof LoginActivity);
            assertSignedOut();
        } finally {
            server.stop();
        }
    }

    /** Opens the app again as a signed-in user does: splash, login, home. */
    private static Activity relaunch() {
        // Each follow returns the activity the previous one started: splash starts login, and
        // login, seeing a saved user, starts home.
        return AppDriver.follow(AppDriver.follow(AppDriver.start(SplashActivity.class)));
    }

    private static void assertSignedOut() {
        // Signed out means these keys read back as SharedPref's defaults (0 and the "No ...
        // defined" texts), while user_agreement stays 1, so sign-out keeps the accepted agreement.
        SharedPref pref = AppController.getSharedPrefInstance();
        assertEquals(0, pref.getInt("u_id"));
        assertEquals("No auth_token defined", pref.getString("auth_token"));
        assertEquals("No last_login defined", pref.getString("last_login"));
        assertEquals(1, pref.getInt("user_agreement"));
    }

    /** Types the mobile on the login screen, presses Continue and returns the screen it opens, or null. */
    private static Activity next(Activity login, String mobile) {
        // Shared by the first-step tests; it overwrites whatever the field held before, so the
        // same login screen can be reused for another mobile.
        type(login, R.id.edtMobile, mobile);
        login.findViewById(R.id.btnSignIn).performClick();
        AppDriver.settle();
        return AppDriver.follow(login);
    }

    private static Activity submitPassword(Activity password, String text) {
        type(password, R.id.edtPassword, text);
        password.findViewById(R.id.btnSignIn).performClick();
        AppDriver.settle();
        // Returns null when the password was refused, because no activity was started.
        return AppDriver.follow(password);
    }

    private static void submitOtp(Dialog otp, String text) {
        ((EditText) otp.findViewById(R.id.edtOTP)).setText(text);
        otp.findViewById(R.id.btnSubmit).performClick();
        AppDriver.settle();
    }

    private static void resetPassword(Activity forgot, String user, String password) {
        type(forgot, R.id.edtUserName, user);
        type(forgot, R.id.edtNewPassword, password);
        type(forgot, R.id.edtConfirmPassword, password);
        forgot.findViewById(R.id.btnResetPassword).performClick();
        AppDriver.settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
