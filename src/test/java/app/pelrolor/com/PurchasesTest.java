/*
 * Tests the purchased-courses screen against a StubServer. The test marks courses as bought for
 * user 1, opens the screen from the home drawer and checks its three tabs, each looked up by
 * fragment index. It then checks search filtering, the content of the QR code, the receipt
 * download request, and the way into a bought course's subjects. It also checks the messages shown
 * when nothing is bought and when no server answers. openFromDrawer, tab and row are
 * package-visible, and PaymentTest also uses row.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_purchase_course.PurchaseCourseActivity;
import app.pelrolor.com.activity_qr_code_generator.QRCodeActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.utils.Encryption;
import stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @Test
    public void coursesATestMarkedPaidShowWithSubjectsReceiptAndQrCode() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            // Three purchases for user 1 are split across the tabs: two rows in tab 0 and one
            // title in tab 1.
            server.payments.setPurchased(1, "111");
            server.payments.setPurchased(1, "112");
            server.payments.setPurchased(1, "151");
            Activity purchased = openFromDrawer(home, R.id.nav_purchased);
            assertTrue(purchased instanceof PurchaseCourseActivity);
            RecyclerView rows = tab(purchased, 0).findViewById(R.id.RecyclerView);
            // Only the two courses shown in tab 0 appear in the first list.
            assertEquals(2, rows.getAdapter().getItemCount());
            assertTrue(AppDriver.texts(row(rows, 0)).containsAll(List.of("Banking Exams Live Batch 1", "ONLINE", "Download receipt")));
            assertTrue(AppDriver.texts(row(rows, 1)).containsAll(List.of("Banking Exams Live Batch 2", "OFFLINE")));
            assertTrue(AppDriver.texts(tab(purchased, 1)).contains("Banking Exams Study Material Pack 1"));
            // The third tab holds no purchase and shows its own empty text.
            assertTrue(AppDriver.texts(tab(purchased, 2)).contains("No data available"));
            // A search that matches no title empties the list; clearing it brings the list back.
            for (int t = 0; t < 2; t++) {
                RecyclerView list = tab(purchased, t).findViewById(R.id.RecyclerView);
                ((EditText) tab(purchased, t).findViewById(R.id.edtSearch)).setText("Chemistry");
                assertEquals(0, list.getAdapter().getItemCount());
                ((EditText) tab(purchased, t).findViewById(R.id.edtSearch)).setText("");
                assertEquals(t == 0 ? 2 : 1, list.getAdapter().getItemCount());
            }

            row(rows, 0).findViewById(R.id.imgQRCode).performClick();
            Activity qr = AppDriver.follow(purchased);
            assertTrue(qr instanceof QRCodeActivity);
            // The QR image is decoded to text, and Encryption's default instance decrypts it into
            // JSON naming the course, the user and the full name.
            JSONObject payload = new JSONObject(Encryption.getDefault().decryptOrNull(decodeQr(qr)));
            assertEquals("111", payload.getString("course_id"));
            assertEquals("1", payload.getString("user_id"));
            assertEquals("Asha Verma", payload.getString("full_name"));
            assertTrue(AppDriver.texts(qr).contains("Asha Verma"));

            row(rows, 0).findViewById(R.id.tvDownloadReceipt).performClick();
            AppDriver.settle();
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            // The receipt URL is built from the transaction id in the fourth row stored for user
            // 1.
            String order = server.payments.transactions(1).getJSONObject(3).getString("transaction_id");
            assertEquals("http://live.stub/pdf/receipt-" + order + ".pdf",
                    shadowOf(shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1)).getUri().toString());

            // Tapping the row itself opens the course details screen.
            row(rows, 0).performClick();
            Activity details = AppDriver.follow(purchased);
            assertTrue(details instanceof CourseDetailsActivity);
            row(details.findViewById(R.id.RecyclerView), 0).performClick();
            // The first tile of a bought course opens a subject list with these two subjects.
            assertTrue(AppDriver.texts(AppDriver.follow(details)).containsAll(List.of("Quantitative Aptitude", "Reasoning Ability")));

            // Reached from the catalogue at its price, the course's paid tiles open without a purchase.
            details = AppDriver.start(CourseDetailsActivity.class, new Intent().putExtra("course_id", "111")
                    .putExtra("amount", "3999").putExtra("course_name", "Banking Exams Live Batch 1"));
            // Tile 1 is a paid tile, the one that asks for a purchase in PaymentTest.
            row(details.findViewById(R.id.RecyclerView), 1).performClick();
            AppDriver.settle();
            assertNull(AppDriver.dialog());
            // With no dialog in between, the tap goes straight to the purchased subject list.
            assertTrue(AppDriver.follow(details) instanceof PurchasedSubjectListActivity);
        } finally {
            server.stop();
        }
    }

    @Test
    public void nothingBoughtOrNoServerShowsTheMessage() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Signed in with nothing bought, every tab shows its empty message.
            assertNothingBought(AppDriver.start(PurchaseCourseActivity.class));
        } finally {
            server.stop();
        }
        // With the server stopped, the same messages show as when nothing was bought.
        assertNothingBought(AppDriver.start(PurchaseCourseActivity.class));
    }

    private static void assertNothingBought(Activity purchased) {
        // The first two tabs share one empty message, and the third tab uses its own.
        assertTrue(AppDriver.texts(tab(purchased, 0)).contains("No Data Found"));
        assertTrue(AppDriver.texts(tab(purchased, 1)).contains("No Data Found"));
        assertTrue(AppDriver.texts(tab(purchased, 2)).contains("No data available"));
    }

    /** Picks a drawer item on the home screen and returns the screen it opens. */
    static Activity openFromDrawer(Activity home, int item) {
        while (shadowOf(home).getNextStartedActivity() != null) ;
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Earlier started screens are drained before the action, so follow returns the screen
        // opened by this item. The start may come after a network answer, so the helper waits up
        // to 5 seconds.
        AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
        return AppDriver.follow(home);
    }

    /** The view of the purchased screen's tab at index. */
    static View tab(Activity purchased, int index) {
        // The index is the fragment's position in the support fragment manager, and the tests rely
        // on it matching the tab order.
        return ((AppCompatActivity) purchased).getSupportFragmentManager().getFragments().get(index).getView();
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // Laying the list out at 1080 by 5000 makes it bind a holder for each visible position.
        // Without a holder for the position, the next line throws.
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String decodeQr(Activity qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The bitmap's ARGB pixels are copied row by row, which is the layout RGBLuminanceSource
        // expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing binarizes the pixels and decodes the QR code, throwing if none is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
