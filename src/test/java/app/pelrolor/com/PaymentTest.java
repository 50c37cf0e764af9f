/*
 * Drives the payment screens against a StubServer that each test starts and stops in finally:
 * buying a paid course tile with coupons, paying while an earlier transaction id is still saved,
 * and backing out of the payment web page. Each test checks the toasts and field errors the user
 * sees. It also checks the transaction rows the server stored for user 1 and the transaction_id
 * held in the app's shared preferences. AppDriver.settle follows each click whose network answer
 * or dialog the next assertion reads.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_payment.PaymentActivity;
import app.pelrolor.com.activity_payment.PaymentWebViewActivity;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void payingForACourseWithACouponEndsUnpaid() throws Exception {
        // Stopping the server in finally means a failed assertion doesn't leave it running for the
        // next test.
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Course 111 is priced at 3999 and flagged as an online course by the course helper.
            Activity details = AppDriver.start(CourseDetailsActivity.class, course("111", "3999", "Banking Exams Live Batch 1"));
            // A paid tile asks for the purchase first.
            PurchasesTest.row(details.findViewById(R.id.RecyclerView), 1).performClick();
            // The purchase dialog is read only after settling, so it exists by the time the
            // positive button is clicked.
            AppDriver.settle();
            ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
            // follow returns the screen that the details activity started, which must be the
            // payment screen.
            Activity payment = AppDriver.follow(details);
            assertTrue(payment instanceof PaymentActivity);
            // Besides the course name and price, the screen shows the signed-in student's name and
            // mobile number.
            assertTrue(AppDriver.texts(payment).containsAll(List.of("Banking Exams Live Batch 1", "3999", "Asha Verma", "9876543210")));

            EditText coupon = payment.findViewById(R.id.edtCoupon);
            coupon.setText("SUMMER50");
            // SUMMER50 is refused: the error lands on the coupon field and the amount stays
            // unchanged.
            payment.findViewById(R.id.btnApply).performClick();
            AppDriver.settle();
            assertEquals("Invalid coupon code", coupon.getError().toString());
            coupon.setText("BANK20");
            payment.findViewById(R.id.btnApply).performClick();
            AppDriver.settle();
            // With BANK20 the amount label shows the subtraction, 3999 minus 800 giving 3199. That
            // discounted figure is the amount the server later records.
            assertEquals("3999-800 = 3199", ((TextView) payment.findViewById(R.id.tvAmount)).getText().toString());

            payment.findViewById(R.id.btnBuy).performClick();
            // With no email, Buy only sets this error and opens no dialog, which is why no settle
            // or dialog click follows.
            assertEquals("Enter email id", ((EditText) payment.findViewById(R.id.edtEmail)).getError().toString());
            ((EditText) payment.findViewById(R.id.edtEmail)).setText("asha.verma@mail.example");
            // With an email present, Buy opens a confirmation dialog, and its positive button
            // starts the payment request.
            payment.findViewById(R.id.btnBuy).performClick();
            ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();

            // The billing stand-in has no key to pay with: the attempt ends cancelled, nothing is bought.
            assertEquals("INVALID INPUTS: Payment failed", ShadowToast.getTextOfLatestToast());
            // transactions(1) lists user 1's rows oldest first, so the last one is this attempt.
            JSONArray rows = server.payments.transactions(1);
            JSONObject row = rows.getJSONObject(rows.length() - 1);
            assertEquals("111", row.getString("cc_id"));
            // The stored amount is the discounted 3199, not the list price, and the coupon is
            // stored as referral_code.
            assertEquals("3199", row.getString("amount"));
            assertEquals("BANK20", row.getString("referral_code"));
            assertEquals("Asha Verma", row.getString("buyer_name"));
            assertEquals("Canceled", row.getString("payment_status"));
            assertEquals("input_validation_failed", row.getString("fail_reason"));
            // The id of the failed row stays in preferences after the cancel, so the next visit
            // can act on it.
            assertEquals(row.getString("transaction_id"), AppController.getSharedPrefInstance().getString("transaction_id"));
            // No dialog stays open once the attempt has ended.
            assertNull(AppDriver.dialog());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLastOrderIsSettledFirstAndARefusedOrderShowsItsMessage() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // The transaction_id is seeded before the screen opens, as if an earlier order had
            // been left unfinished.
            AppController.getSharedPrefInstance().saveString("transaction_id", "order_Nf3kP4xk81Qm2Z");
            // The test opens the payment screen directly with course 131 at 399, skipping the
            // details screen.
            Activity payment = AppDriver.start(PaymentActivity.class, course("131", "399", "Banking Exams Mock Test Series 1"));
            EditText coupon = payment.findViewById(R.id.edtCoupon);
            coupon.setText("WELCOME10");
            payment.findViewById(R.id.btnApply).performClick();
            // WELCOME10 is accepted and lowers the amount shown.
            AppDriver.settle();
            // A wrong code after a good one keeps the lower price but drops the coupon: the server refuses the order.
            coupon.setText("NOPE");
            payment.findViewById(R.id.btnApply).performClick();
            AppDriver.settle();
            ((EditText) payment.findViewById(R.id.edtEmail)).setText("asha.verma@mail.example");
            payment.findViewById(R.id.btnBuy).performClick();
            ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();

            // The refusal reaches the user as a toast carrying the server's message.
            assertEquals("Amount does not match the course price", ShadowToast.getTextOfLatestToast());
            assertNull(AppDriver.dialog());
            JSONArray rows = server.payments.transactions(1);
            // User 1 now has three rows. The one at index 2 is cancelled with the exit reason.
            assertEquals(3, rows.length());
            assertEquals("Canceled", rows.getJSONObject(2).getString("payment_status"));
            assertEquals("NOT COMPLETED: exit from payment", rows.getJSONObject(2).getString("fail_reason"));
            // Preferences return this text once the saved id is gone, so the earlier order no
            // longer reads back.
            assertEquals("No transaction_id defined", AppController.getSharedPrefInstance().getString("transaction_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void leavingThePaymentPageRecordsHowTheRequestEnded() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // The web page takes the URL to load and the transaction id as extras, with no payment
            // screen before it.
            Activity page = AppDriver.start(PaymentWebViewActivity.class, new Intent()
                    .putExtra("url", "http://live.stub/pay/MOJO4a18005N72341").putExtra("transaction_id", "MOJO4a18005N72341"));
            WebView web = page.findViewById(R.id.webView);
            AppDriver.failImageOf(web);
            // The url extra is loaded into the WebView as given.
            assertEquals("http://live.stub/pay/MOJO4a18005N72341", shadowOf(web).getLastLoadedUrl());
            // Back does not leave at once: it asks for confirmation, and the positive button
            // confirms leaving.
            page.onBackPressed();
            ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
            // Leaving updates row 1 of user 1 with the outcome of the request: Failed, with the
            // decline text as reason.
            JSONObject row = server.payments.transactions(1).getJSONObject(1);
            assertEquals("Failed", row.getString("payment_status"));
            assertEquals("PAYMENT_DECLINED Card declined by the bank", row.getString("fail_reason"));
            // After the outcome is recorded, the page finishes.
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * Both purchase tests use these extras: course id, price and name as strings, with
     * is_online_course set to true.
     */
    private static Intent course(String id, String amount, String name) {
        return new Intent().putExtra("course_id", id).putExtra("amount", amount).putExtra("course_name", name)
                .putExtra("is_online_course", true);
    }
}
