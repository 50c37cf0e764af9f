/*
 * Runs the attendance path end to end under Robolectric against a StubServer. courseCode starts
 * the generator screen for the signed-in user and decodes its QR bitmap with ZXing. openScanner
 * presses the home screen's scan button, and scan passes text straight to onScanned, then reads
 * back the name, the status and the status colour. The generated code depends on who is signed in,
 * so the first test makes the code as a student before signing in as the scanning user. The tests
 * read server.offline.attended after scans to see what the stub recorded.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_qr_code_generator.QRCodeActivity;
import app.pelrolor.com.activity_qr_code_scanner.QRCodeScannerActivity;
import stub.server.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The course QR code a student shows (QRCodeActivity) read by branch staff (QRCodeScannerActivity,
 * opened from home by a "scanner" user). The camera is a device: the test reads the QR bitmap the
 * generator draws and hands its text to the scanner's onScanned, as the barcode view would.
 */
@RunWith(RobolectricTestRunner.class)
public class QRAttendanceTest {

    /**
     * Expected status for an accepted scan, always asserted together with green; the comparison is
     * exact, so it must match the app's text character for character.
     */
    private static final String LET_IN = "छात्र क्लास में प्रवेश ले सकता है ।";
    /**
     * Expected status for text that is not a course code, shown with Grey_500 and the placeholder
     * name "QR Code".
     */
    private static final String INVALID = "अमान्य क्यूआर कोड...";

    /** The text of the QR code the generator shows for the signed-in user and this course. */
    static String courseCode(String courseId, String courseName, String branchName) throws Exception {
        // The three extras are the generator's only explicit input, yet the encoded text also
        // depends on the session: the same course decodes to a different scanned user in the
        // second test.
        Activity generator = AppDriver.start(QRCodeActivity.class, new Intent().putExtra("course_id", courseId)
                .putExtra("course_name", courseName).putExtra("branch_name", branchName));
        // Assumes the generator has already set a BitmapDrawable on imgQRCode when start returns;
        // any other drawable type throws ClassCastException here.
        Bitmap qr = ((BitmapDrawable) ((ImageView) generator.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        // One int per pixel; getPixels uses a stride equal to the width, so rows sit back to back
        // in the layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the ARGB pixels into black and white for QRCodeReader; decode
        // throws a checked exception when no code is found, hence throws Exception.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /**
     * Checking visibility first makes the helper fail for a user whose home hides the button,
     * instead of clicking a hidden view.
     */
    static QRCodeScannerActivity openScanner(Activity home) {
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnQRCodeScan).getVisibility());
        home.findViewById(R.id.btnQRCodeScan).performClick();
        // The cast holds only if the click started QRCodeScannerActivity; follow returns the
        // activity that home started.
        return (QRCodeScannerActivity) AppDriver.follow(home);
    }

    /** Scans the text; returns the name, the status and the status colour the screen shows. */
    static List<Object> scan(QRCodeScannerActivity scanner, String text) {
        // Calls the callback the barcode view would call; settle lets the server reply reach the
        // views before they are read.
        scanner.onScanned(text);
        AppDriver.settle();
        // A three-element list lets each test compare everything in one assertEquals; the colour
        // is the ARGB int of LLStatus's ColorDrawable background.
        return List.of(((TextView) scanner.findViewById(R.id.tvName)).getText().toString(),
                ((TextView) scanner.findViewById(R.id.tvStatus)).getText().toString(),
                ((ColorDrawable) scanner.findViewById(R.id.LLStatus).getBackground()).getColor());
    }

    /**
     * Resolves a colour resource to the same ARGB int the status background holds, through the
     * application context.
     */
    static int color(int id) {
        return ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void scannerLetsAnEnrolledStudentIntoClassOncePerDay() throws Exception {
        StubServer server = StubServer.start();
        try {
            HomeActivity home = (HomeActivity) AppDriver.signInStudent();
            // A student's home keeps the scan button gone; the user signed in later gets it
            // visible, as openScanner checks.
            assertEquals(View.GONE, home.findViewById(R.id.btnQRCodeScan).getVisibility());
            String code = courseCode("112", "Banking Exams Live Batch 2", "Central Branch");

            // The student signs out from the menu; branch staff sign in on the same login screen.
            home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_log_out));
            // Lets the sign-out finish so follow finds the login screen that home started.
            AppDriver.settle();
            Activity login = AppDriver.follow(home);
            ((EditText) login.findViewById(R.id.edtMobile)).setText("9123456780");
            // The same two-step login as in SignInTest: the mobile first, then the password screen
            // it opens.
            login.findViewById(R.id.btnSignIn).performClick();
            AppDriver.settle();
            Activity password = AppDriver.follow(login);
            ((EditText) password.findViewById(R.id.edtPassword)).setText("ravi@123");
            password.findViewById(R.id.btnSignIn).performClick();
            AppDriver.settle();
            QRCodeScannerActivity scanner = openScanner(AppDriver.follow(password));

            // On success the name view holds the student's name, a blank line, then the course
            // name and branch carried by the code.
            assertEquals(List.of("Asha Verma\n\nBanking Exams Live Batch 2\nCentral Branch", LET_IN, color(R.color.green)),
                    scan(scanner, code));
            // The accepted scan is recorded once, for course 112.
            assertEquals(List.of("112"), server.offline.attended(1));

            // Scanned again the same day, the code is refused.
            assertEquals(List.of("Asha Verma", "Attendance already marked today", color(R.color.text_red)),
                    scan(AppDriver.start(QRCodeScannerActivity.class), code));
            // The refusal by a fresh scanner instance adds nothing, so the record still holds a
            // single 112.
            assertEquals(List.of("112"), server.offline.attended(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedUnreadableAndUnsentCodes() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Signs in directly as the scanning user, so the next code is that user's own and
            // comes back as not enrolled.
            Activity home = AppDriver.signIn("9123456780", "ravi@123");
            String notEnrolled = courseCode("112", "Banking Exams Live Batch 2", "Central Branch");
            QRCodeScannerActivity scanner = openScanner(home);

            assertEquals(List.of("Ravi Kumar", "Student is not enrolled in this batch", color(R.color.text_red)),
                    scan(scanner, notEnrolled));
            // Text that is not a course code gets the placeholder name and the grey status.
            assertEquals(List.of("QR Code", INVALID, color(R.color.Grey_500)), scan(scanner, "not a course code"));

            // Stopping the stub mid-test makes the next request fail to connect; the finally block
            // calls stop on it again.
            server.stop();
            // With the server gone, the status is the connection-failure text in grey.
            assertEquals(List.of("Ravi Kumar", "Server connection filed...", color(R.color.Grey_500)),
                    scan(scanner, notEnrolled));
            // Neither the refused scans nor the failed one left an attendance record for this
            // user.
            assertTrue(server.offline.attended(2).isEmpty());
        } finally {
            server.stop();
        }
    }
}
