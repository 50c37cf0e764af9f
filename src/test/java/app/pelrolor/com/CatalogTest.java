/*
 * Exercises the catalog screens (study-material categories, the category chooser, the course and
 * test-series tabs, course details tiles, syllabus and time table) against a StubServer that every
 * test starts and stops in a finally block. Screens are reached by clicking as a person would and
 * then either following the intent the click started, through open(), which checks the target
 * class before starting it with the same extras, or by starting an activity directly with the
 * extras the app would pass. Parts of some tests run with no server, to check the error and empty
 * states. The tall screen lets every row be laid out, so AppDriver.row() can find rows by text.
 */
package app.pelrolor.com;

import static app.pelrolor.com.HomeTest.clickRow;
import static app.pelrolor.com.HomeTest.drawer;
import static app.pelrolor.com.HomeTest.next;
import static app.pelrolor.com.HomeTest.page;
import static app.pelrolor.com.HomeTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.activity_category_choose.CategoryActivity;
import app.pelrolor.com.activity_category_list.CategoryListActivity;
import app.pelrolor.com.activity_course.CourseActivity;
import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_course_tab.CourseTabActivity;
import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_how_to_use_app.HowToUseAppActivity;
import app.pelrolor.com.activity_payment.PaymentActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.activity_syllabus.SyllabusActivity;
import app.pelrolor.com.activity_time_table.TimeTableActivity;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A tall screen, so that every row of the course lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CatalogTest {

    static List<String> texts(Activity a) {
        return AppDriver.texts(a);
    }

    /**
     * The class name is asserted first so that a wrong navigation fails here as a mismatch rather
     * than later as a missing view. The same intent is then passed on, so its extras reach the new
     * activity. A null intent, or one with no component, throws NullPointerException.
     */
    static Activity open(Intent intent, Class<?> expected) throws Exception {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppDriver.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * The two extras the course tab and course screens read. The tests use id 1 with "Banking
     * Exams", and id 99 for a category that the stub shows no courses for.
     */
    static Intent tab(int categoryId, String name) {
        return new Intent().putExtra("category_id", categoryId).putExtra("category_name", name);
    }

    /** The course details screen of a Banking Exams course, opened from the category's batch lists as the app does. */
    static Activity details(String title) throws Exception {
        // The batch tab is started directly rather than through home. Page 0 holds the live
        // batches and page 1 the recorded courses. Any title not found on page 0 is looked for on
        // page 1; if it is missing there too, row() throws an AssertionError listing the page's
        // texts.
        Activity batches = AppDriver.start(CourseTabActivity.class, tab(1, "Banking Exams"));
        int p = AppDriver.texts(page(batches, 0)).contains(title) ? 0 : 1;
        clickRow(page(batches, p).findViewById(R.id.RecyclerView), title, R.id.LL);
        return open(next(batches), CourseDetailsActivity.class);
    }

    /**
     * Clicks the whole tile (id 0) and returns the intent it started, or null when the click
     * starts nothing, as a locked tile does when it shows a dialog instead.
     */
    static Intent tile(Activity details, String name) {
        clickRow(details.findViewById(R.id.RecyclerView), name, 0);
        return next(details);
    }

    /**
     * The Banking title check catches a notes screen that lists every category's notes instead of
     * only the chosen one's.
     */
    @Test
    public void studyMaterialsListTheCategoriesAndTheChosenOnesNotes() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            Activity categories = open(drawer(home, R.id.nav_free_notes), CategoryListActivity.class);
            assertTrue(texts(categories).containsAll(List.of("Banking Exams", "SSC Exams", "Teaching Exams")));
            clickRow(categories.findViewById(R.id.rvCategory), "SSC Exams", R.id.LL);
            Activity notes = open(next(categories), CourseTabActivity.class);
            List<String> shown = texts(notes);
            assertTrue(shown.containsAll(List.of("SSC Exams", "Free Notes", "Paid Notes", "SSC Exams Free Notes 1",
                    "SSC Exams Free Notes 2", "SSC Exams Study Material Pack 1", "SSC Exams Study Material Pack 2")));
            assertFalse(shown.contains("Banking Exams Free Notes 1"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theCategoryChooserSavesTheChoice() throws Exception {
        // No server runs yet, so the category request fails: the app shows error_msg as a toast
        // and the list stays empty.
        Activity chooser = AppDriver.start(CategoryActivity.class);
        assertEquals(AppController.getInstance().getString(R.string.error_msg), toast());
        assertEquals(0, ((RecyclerView) chooser.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        StubServer server = StubServer.start();
        try {
            // A fresh chooser is started after the server is up, because the first one's request
            // has already failed.
            chooser = AppDriver.start(CategoryActivity.class);
            clickRow(chooser.findViewById(R.id.recyclerView), "Teaching Exams", R.id.LL);
            // Choosing Teaching Exams stores its id 3 and a choose_category flag of 1 in the
            // shared preferences, then opens the how-to screen with the video link the server
            // serves, and the chooser finishes itself.
            assertEquals(3, AppController.getSharedPrefInstance().getInt("category_id"));
            assertEquals(1, AppController.getSharedPrefInstance().getInt("choose_category"));
            Intent howTo = next(chooser);
            assertEquals(HowToUseAppActivity.class.getName(), howTo.getComponent().getClassName());
            assertEquals("Vb4nR8tY2uI", howTo.getStringExtra("video_link"));
            assertTrue(chooser.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void homeTabsListTheCategorysBatchesAndTestSeries() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            // Page 1 of home is the Courses tab; a category there opens CourseTabActivity with the
            // live and recorded lists.
            clickRow(page(home, 1).findViewById(R.id.rvCategory), "Banking Exams", R.id.LL);
            Activity batches = open(next(home), CourseTabActivity.class);
            List<String> live = AppDriver.texts(page(batches, 0)), recorded = AppDriver.texts(page(batches, 1));
            assertTrue(live.containsAll(List.of("Banking Exams Live Batch 1", "Banking Exams Live Batch 2", "₹ 3999/-", "₹ 4999/-")));
            assertTrue(recorded.containsAll(List.of("Banking Exams Recorded Course 1", "Banking Exams Recorded Course 2")));
            // Neither a recorded course nor another category's batch may appear on the live page.
            assertFalse(live.contains("Banking Exams Recorded Course 1") || live.contains("SSC Exams Live Batch 1"));

            EditText search = page(batches, 0).findViewById(R.id.edtSearch);
            // The search box filters the live list: "batch 2" must drop "Banking Exams Live Batch
            // 1", and "physics" matches no title, so the empty-state text shows. Each settle lets
            // the filter's work run before the page's texts are read.
            search.setText("batch 2");
            AppDriver.settle();
            assertFalse(AppDriver.texts(page(batches, 0)).contains("Banking Exams Live Batch 1"));
            search.setText("physics");
            AppDriver.settle();
            assertTrue(AppDriver.texts(page(batches, 0)).contains("No data available"));

            // The same category on page 2, the Test Series tab, opens CourseActivity rather than
            // the batch tabs.
            clickRow(page(home, 2).findViewById(R.id.rvCategory), "SSC Exams", R.id.LL);
            Activity tests = open(next(home), CourseActivity.class);
            assertTrue(texts(tests).containsAll(List.of("SSC Exams", "SSC Exams Mock Test Series 1", "SSC Exams Mock Test Series 2")));
            clickRow(tests.findViewById(R.id.RecyclerView), "SSC Exams Mock Test Series 2", R.id.LL);
            Intent course = next(tests);
            assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
            // Both extras travel as strings, taken from the server's data for the second series.
            assertEquals("232", course.getStringExtra("course_id"));
            assertEquals("499", course.getStringExtra("amount"));

            // Rotated, the Test Series tab still opens the test series.
            ActivityController<HomeActivity> rotated = Robolectric.buildActivity(HomeActivity.class).setup();
            // The first settle lets the new home load its lists before recreate() rebuilds it as a
            // rotation would; the check is that the recreated fragments still route page 2 to the
            // test series.
            AppDriver.settle();
            rotated.recreate();
            AppDriver.settle();
            clickRow(page(rotated.get(), 2).findViewById(R.id.rvCategory), "SSC Exams", R.id.LL);
            assertEquals(CourseActivity.class.getName(), next(rotated.get()).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCategoryWithoutCoursesOrWithoutServerShowsNoData() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Category 99 has no courses on the server, so both the live and the recorded page
            // show their no-data view.
            Activity empty = AppDriver.start(CourseTabActivity.class, tab(99, "Medical Exams"));
            assertEquals(View.VISIBLE, page(empty, 0).findViewById(R.id.tvNoDataAvailable).getVisibility());
            assertEquals(View.VISIBLE, page(empty, 1).findViewById(R.id.tvNoDataAvailable).getVisibility());
        } finally {
            server.stop();
        }
        // With the server stopped the course request fails on a network thread, and that can take
        // a while; waitFor runs the looper for up to 20 seconds until the empty state appears. The
        // search bar must be hidden as well.
        Activity offline = AppDriver.start(CourseActivity.class, tab(1, "Banking Exams"));
        View noData = offline.findViewById(R.id.tvNoDataAvailable);
        AppDriver.waitFor(() -> noData.getVisibility() == View.VISIBLE, 20_000);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.LLSearch).getVisibility());
    }

    @Test
    public void courseDetailsOpenFreeTilesAndSendLockedOnesToPaymentAfterADemoCheckout() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // The notice for course 111 is written into the server's database dated today; the
            // details screen must show it with the bold tags rendered away.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            server.setDatabaseValue("course_notice/course/111", "{\"message\": \"Doubt class at <b>6 PM</b>\", \"date\": \"" + today + "\"}");
            Activity details = details("Banking Exams Live Batch 1");
            assertTrue(texts(details).containsAll(List.of("Doubt class at 6 PM", "Free Videos", "Live Classes", "Lecture Notes",
                    "Syllabus", "Time Table", "BUY FULL COURSE AT RS. 3999 ONLY")));

            // Live Classes is locked on a course not bought: the click starts no activity and
            // shows an AlertDialog. Its positive button records a demo checkout for user 1 with
            // the course's id and name, then opens PaymentActivity with amount 3999, the same
            // price the buy button shows.
            assertNull(tile(details, "Live Classes"));
            AlertDialog dialog = (AlertDialog) AppDriver.dialog();
            assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("Please buy full course to open Live Classes"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
            JSONArray checkouts = server.catalog.demoCheckouts(1);
            assertEquals(1, checkouts.length());
            assertEquals("111", checkouts.getJSONObject(0).getString("course_id"));
            assertEquals("Banking Exams Live Batch 1", checkouts.getJSONObject(0).getString("course_name"));
            Intent pay = next(details);
            assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("3999", pay.getStringExtra("amount"));

            // Time Table opens even though the course is not bought. Its purchase button records a
            // second demo checkout (two in all) and goes to the subject list carrying the course
            // name.
            Activity timeTable = open(tile(details, "Time Table"), TimeTableActivity.class);
            assertTrue(texts(timeTable).containsAll(List.of("Quantitative Aptitude", "Reasoning Ability", "10:00 AM", "Revision", "Watch Demo Videos")));
            timeTable.findViewById(R.id.btnPurchase).performClick();
            AppDriver.settle();
            assertEquals(2, server.catalog.demoCheckouts(1).length());
            Intent subjects = next(timeTable);
            assertEquals(SubjectListActivity.class.getName(), subjects.getComponent().getClassName());
            assertEquals("Banking Exams Live Batch 1", subjects.getStringExtra("course_name"));

            assertEquals(SubjectListActivity.class.getName(), tile(details, "Free Videos").getComponent().getClassName());

            // This recorded course is found on page 1 by details(). It has no purchase button, its
            // Live Classes tile goes straight to the purchased subject list, and no dialog is
            // showing.
            Activity free = details("Banking Exams Recorded Course 2");
            assertEquals(View.GONE, free.findViewById(R.id.btnPurchase).getVisibility());
            Intent lectures = tile(free, "Live Classes");
            assertEquals(PurchasedSubjectListActivity.class.getName(), lectures.getComponent().getClassName());
            // dialog() returns the latest dialog only while it still shows. The earlier one was
            // closed by its positive button, so null means that no new one was opened.
            assertNull(AppDriver.dialog());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPurchasedCoursesSyllabusRecordsADemoCheckoutOnTheWayToSubjects() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Course 111 is marked as bought by user 1 before details opens, so its Lecture Notes
            // tile leads to the purchased subject list instead of a dialog.
            server.payments.setPurchased(1, "111");
            Activity details = details("Banking Exams Live Batch 1");
            Activity notes = open(tile(details, "Lecture Notes"), PurchasedSubjectListActivity.class);
            // The purchase button on the purchased list's first page leads to the syllabus, whose
            // own button records a demo checkout and passes the course name on.
            page(notes, 0).findViewById(R.id.btnPurchase).performClick();
            AppDriver.settle();
            Activity syllabus = open(next(notes), SyllabusActivity.class);
            assertTrue(texts(syllabus).containsAll(List.of("Quantitative Aptitude", "Reasoning Ability", "Watch Demo Videos")));
            syllabus.findViewById(R.id.btnPurchase).performClick();
            AppDriver.settle();
            assertEquals("Banking Exams Live Batch 1", server.catalog.demoCheckouts(1).getJSONObject(0).getString("course_name"));
            assertEquals("Banking Exams Live Batch 1", next(syllabus).getStringExtra("course_name"));

            // Course id "999" is unknown to the server, so both the syllabus and the time table
            // must fall back to their no-data views.
            Intent unknown = new Intent().putExtra("course_id", "999").putExtra("amount", "0");
            assertEquals(View.VISIBLE, AppDriver.start(SyllabusActivity.class, unknown).findViewById(R.id.tvNoDataAvailable).getVisibility());
            assertEquals(View.VISIBLE, AppDriver.start(TimeTableActivity.class, unknown).findViewById(R.id.tvNoDataAvailable).getVisibility());
        } finally {
            server.stop();
        }
    }
}
