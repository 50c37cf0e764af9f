/*
 * Checks the transaction history screen through Robolectric, with a StubServer started in each
 * test and stopped in a finally block. The first test signs a student in and records a purchase on
 * the server. It opens the list from the navigation drawer, clicks the Check buttons on the rows,
 * and reads back the statuses the server stored. The second test expects the same empty-list
 * message for an account with no payments and again when no server is running.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.activity_my_transaction.MyTransactionActivity;
import stub.server.StubServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    @Test
    public void transactionsShowTheirStatusAndPendingOnesAreChecked() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            server.payments.setPurchased(1, "132");
            Activity transactions = PurchasesTest.openFromDrawer(home, R.id.nav_transaction);
            assertTrue(transactions instanceof MyTransactionActivity);
            assertTrue(AppDriver.texts(transactions).containsAll(List.of("Banking Exams Mock Test Series 2", "₹499", "Credit", "Pending")));
            RecyclerView rows = transactions.findViewById(R.id.RecyclerView);
            // The top row is the course that was paid for, and its Check button is hidden; the
            // pending rows below it are the ones that offer a check.
            assertEquals(View.GONE, PurchasesTest.row(rows, 0).findViewById(R.id.btnCheck).getVisibility());

            // Newest first: the course a test paid for, then two pending payments and a cancelled one.
            PurchasesTest.row(rows, 1).findViewById(R.id.btnCheck).performClick();
            AppDriver.settle();
            assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
            PurchasesTest.row(rows, 2).findViewById(R.id.btnCheck).performClick();
            AppDriver.settle();
            // The checks are read back from the server's own records for user 1, not from the rows
            // on screen.
            JSONArray stored = server.payments.transactions(1);
            assertEquals("Canceled", stored.getJSONObject(2).getString("payment_status"));
            assertEquals("Failed", stored.getJSONObject(1).getString("payment_status"));
            assertEquals("PAYMENT_DECLINED Card declined by the bank", stored.getJSONObject(1).getString("fail_reason"));
            // A freshly started activity loads the list again from the server, so the new statuses
            // have to come back in its text and not only in the stored JSON.
            assertTrue(AppDriver.texts(AppDriver.start(MyTransactionActivity.class)).containsAll(List.of("Failed", "Canceled")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void noPaymentsOrNoServerShowTheMessage() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signIn("9123456780", "ravi@123");
            assertTrue(AppDriver.texts(AppDriver.start(MyTransactionActivity.class)).contains("No transactions found"));
        } finally {
            server.stop();
        }
        // This runs after server.stop(), so the request fails, and the screen is still expected to
        // show the empty-list message.
        assertTrue(AppDriver.texts(AppDriver.start(MyTransactionActivity.class)).contains("No transactions found"));
    }
}
