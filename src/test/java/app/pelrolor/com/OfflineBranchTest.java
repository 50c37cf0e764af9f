/*
 * Robolectric tests of the offline-branch screens. The first test goes from the branch list to a
 * branch's courses, a course's details and the branch notices. It then opens a bought course's
 * special and marathon chapter lists and checks the intent a chapter tap sends to
 * VideoPlayerActivity. The second test shows "No data available" for empty replies, a refused
 * request, missing extras and a stopped server. Both go through the row helper, which finds a
 * RecyclerView row by a text it shows.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.activity_branch_notice.BranchNoticeActivity;
import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_offline_branch.OfflineBranchActivity;
import app.pelrolor.com.activity_offline_chapter_list.OfflineChapterListActivity;
import app.pelrolor.com.activity_offline_course.OfflineCourseActivity;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import stub.server.StubServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineBranchTest {

    /**
     * The empty-state text every screen in these tests is expected to show.
     */
    private static final String NO_DATA = "No data available";

    /** The row of the list that shows the text, scrolled into view. */
    static View row(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        // Each position is scrolled in and the looper idled 100 ms so its holder gets bound;
        // unbound positions give a null holder and are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppDriver.texts(holder.itemView).contains(text)) return holder.itemView;
        }
        // describe(a) puts what the screen shows into the failure message.
        throw new AssertionError("no row \"" + text + "\" in " + AppDriver.describe(a));
    }

    @Test
    public void branchCoursesNoticesAndChapterLists() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.launchToLogin();
            Activity branches = AppDriver.start(OfflineBranchActivity.class);
            List<String> shown = AppDriver.texts(branches);
            // containsAll is used because the screen shows more text than the four branch names.
            assertTrue(shown.containsAll(List.of("Central Branch", "North Branch", "East Branch", "West Branch")));

            // The row's LL view opens the branch's courses, while its tvNotice view, used below,
            // opens its notices.
            row(branches, R.id.RVOfflineBranch, "Central Branch").findViewById(R.id.LL).performClick();
            Activity courses = AppDriver.follow(branches);
            assertTrue(courses instanceof OfflineCourseActivity);
            shown = AppDriver.texts(courses);
            assertTrue(shown.containsAll(List.of("Banking Exams Live Batch 2", "Banking Exams Live Batch 1", "₹ 3999/-")));

            // A course opens its details as an offline course of the branch; its paid tiles ask for the purchase.
            row(courses, R.id.RVOfflineCourse, "Banking Exams Live Batch 2").findViewById(R.id.CV).performClick();
            // peekNextStartedActivity leaves the intent in place, so follow on the next line can
            // still start it.
            Intent toDetails = shadowOf(courses).peekNextStartedActivity();
            // branch_name joins the branch's name, address and phone with newlines.
            assertEquals("Central Branch\n12 Station Road, Pune\n9000000011", toDetails.getStringExtra("branch_name"));
            // The default is true, so false proves the extra was sent as false.
            assertFalse(toDetails.getBooleanExtra("is_online_course", true));
            Activity details = AppDriver.follow(courses);
            // A course opened from the branch is not bought, so its details show the full-course
            // banner.
            assertTrue(AppDriver.texts(details).contains("BUY FULL COURSE AT RS. 4999 ONLY"));
            row(details, R.id.RecyclerView, "Special Videos").findViewById(R.id.LL).performClick();
            AppDriver.settle();
            Dialog buy = AppDriver.dialog();
            assertNotNull(buy);
            assertTrue(AppDriver.texts(buy.getWindow().getDecorView()).contains("Please buy full course to open Special Videos"));
            // The paid tile only shows the purchase dialog and starts no activity.
            assertEquals(null, shadowOf(details).getNextStartedActivity());

            // The branch screen is still alive, so its row can be reused to open the notices.
            row(branches, R.id.RVOfflineBranch, "Central Branch").findViewById(R.id.tvNotice).performClick();
            Activity notices = AppDriver.follow(branches);
            assertTrue(notices instanceof BranchNoticeActivity);
            assertTrue(AppDriver.texts(notices).containsAll(List.of("Mock test in Hall 2 on Saturday at 10 AM",
                    "The branch stays closed on 15 August")));

            // A bought course (the purchased list opens its details with amount "0") opens its special and marathon lists.
            Activity bought = AppDriver.start(CourseDetailsActivity.class, new Intent().putExtra("course_id", "112")
                    .putExtra("amount", "0").putExtra("course_name", "Banking Exams Live Batch 2")
                    .putExtra("is_online_course", true));
            // With amount "0" the Special Videos tile opens the chapter list instead of the
            // purchase dialog.
            row(bought, R.id.RecyclerView, "Special Videos").findViewById(R.id.LL).performClick();
            Activity special = AppDriver.follow(bought);
            assertTrue(special instanceof OfflineChapterListActivity);
            assertTrue(AppDriver.texts(special).containsAll(List.of("Lecture - Puzzle solving special",
                    "Lecture - Data interpretation special")));
            row(special, R.id.RecyclerView, "Lecture - Data interpretation special").findViewById(R.id.LL).performClick();
            Intent play = shadowOf(special).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
            // Tapping the second chapter sends its own id plus every id of the list in order. The
            // position is 1, so the player can move between the videos.
            assertEquals("Sp2bX8jR3vF", play.getStringExtra("video_id"));
            assertEquals(List.of("Sp1aZ9kQ2wE", "Sp2bX8jR3vF"), play.getStringArrayListExtra("videos"));
            assertEquals(1, play.getIntExtra("video_position", -1));
            assertTrue(play.getBooleanExtra("save_offline", false));

            row(bought, R.id.RecyclerView, "Marathon Videos").findViewById(R.id.LL).performClick();
            shown = AppDriver.texts(AppDriver.follow(bought));
            assertTrue(shown.containsAll(List.of("Lecture - Arithmetic marathon", "Lecture - English grammar marathon")));
            // The marathon list shows only marathon chapters, none from the special list.
            assertFalse(shown.contains("Lecture - Puzzle solving special"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyListsErrorRepliesAndNoNetworkShowNoData() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.launchToLogin();
            Activity branches = AppDriver.start(OfflineBranchActivity.class);
            row(branches, R.id.RVOfflineBranch, "West Branch").findViewById(R.id.LL).performClick();
            // West Branch has rows in the list but its courses and its notices both come back
            // empty.
            assertTrue(AppDriver.texts(AppDriver.follow(branches)).contains(NO_DATA));
            row(branches, R.id.RVOfflineBranch, "West Branch").findViewById(R.id.tvNotice).performClick();
            assertTrue(AppDriver.texts(AppDriver.follow(branches)).contains(NO_DATA));
            Activity noSpecial = AppDriver.start(OfflineChapterListActivity.class,
                    new Intent().putExtra("course_id", "312").putExtra("type", "SPECIAL"));
            assertTrue(AppDriver.texts(noSpecial).contains(NO_DATA));
            // Without its extras the screen asks for branch 0, which the server refuses.
            assertTrue(AppDriver.texts(AppDriver.start(OfflineCourseActivity.class)).contains(NO_DATA));

            // Stopping the server part-way leaves the branch list with no reply, which must also
            // end in the empty state.
            server.stop();
            assertTrue(AppDriver.texts(AppDriver.start(OfflineBranchActivity.class)).contains(NO_DATA));
        } finally {
            server.stop();
        }
    }
}
