/*
 * Each test seeds saved videos through saved(), which writes a small file and a matching DBManager
 * row. It then reaches OfflineVideoActivity either directly or through SplashActivity with no
 * active network. Search, playback intents and the two-step delete are driven through the list,
 * and savedChapters checks the SQLite rows behind it. The rows, titles and row helpers read only
 * the children the RecyclerView has laid out. The tall h1000dp screen lets all three rows be on
 * screen at once.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.pelrolor.com.activity_offline_video.OfflineVideoActivity;
import app.pelrolor.com.activity_splash.SplashActivity;
import app.pelrolor.com.activity_video_player_custom.ExoPlayerActivity;
import app.pelrolor.com.model.OfflineVideo;
import app.pelrolor.com.sql_lite.DBManager;
import app.pelrolor.com.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13, saved videos: the videos downloaded earlier (rows in SQLite, files in the app's
 * storage) are listed, searched, played in ExoPlayerActivity and deleted, file and row; without a
 * network the splash opens this list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OfflineVideoTest {

    /**
     * The application context serves the file paths, DBManager and the connectivity service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutNetworkTheSplashOpensSavedVideosToPlayAndDelete() throws Exception {
        // Three videos across two courses are seeded; the insert order is the order the list
        // shows.
        File percentages = saved("111", "Banking Exams Live Batch 1", "1111", "Quantitative Aptitude", "11112", "Percentages", "11112.chandra");
        File averages = saved("122", "Banking Exams Recorded Course 2", "1221", "Quantitative Aptitude", "12212", "Averages", "12212.chandra720");
        File inequalities = saved("122", "Banking Exams Recorded Course 2", "1222", "Reasoning Ability", "12223", "Inequalities", "12223.chandra");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash take its offline route to the saved videos.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity list = AppDriver.follow(AppDriver.start(SplashActivity.class));
        assertTrue(list instanceof OfflineVideoActivity);
        // Each row shows four texts in order: title, subject, course and Delete.
        assertEquals(List.of("Percentages", "Subject: Quantitative Aptitude", "Course: Banking Exams Live Batch 1", "Delete",
                "Averages", "Subject: Quantitative Aptitude", "Course: Banking Exams Recorded Course 2", "Delete",
                "Inequalities", "Subject: Reasoning Ability", "Course: Banking Exams Recorded Course 2", "Delete"),
                rows(list));

        // Search by subject, and a found row plays at its place in the player's list; a search
        // without a match shows no rows; clearing restores them.
        EditText search = list.findViewById(R.id.edtSearch);
        // The lowercase query matches the subject "Reasoning Ability", so matching ignores case
        // and covers subjects.
        search.setText("reasoning");
        AppDriver.settle(500);
        assertEquals(List.of("Inequalities"), titles(list));
        row(list, "Inequalities").performClick();
        AppDriver.settle(500);
        // The only filtered row opens at position 2, its place among all saved videos, not 0 in
        // the filtered list.
        assertEquals(2, AppDriver.follow(list).getIntent().getIntExtra("video_position", -1));
        search.setText("physics");
        AppDriver.settle(500);
        assertEquals(List.of(), titles(list));
        search.setText("");
        AppDriver.settle(500);
        assertEquals(List.of("Percentages", "Averages", "Inequalities"), titles(list));

        // A row plays its file, with the saved videos as the player's list.
        row(list, "Averages").performClick();
        AppDriver.settle(500);
        Activity player = AppDriver.follow(list);
        assertTrue(player instanceof ExoPlayerActivity);
        // A saved video plays from its file path, passed as the url extra.
        assertEquals(averages.getPath(), player.getIntent().getStringExtra("url"));
        assertEquals(List.of(percentages.getPath(), averages.getPath(), inequalities.getPath()), player.getIntent().getStringArrayListExtra("videos"));
        assertEquals(1, player.getIntent().getIntExtra("video_position", -1));

        // Delete asks first; "No" keeps the video, "Yes" removes its file and its row.
        row(list, "Averages").findViewById(R.id.tvDelete).performClick();
        AppDriver.settle(500);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(500);
        // The negative button leaves the file on disk.
        assertTrue(averages.exists());
        row(list, "Averages").findViewById(R.id.imgDelete).performClick();
        AppDriver.settle(500);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(500);
        assertFalse(averages.exists());
        // The toast uses a custom view, so its message is read from that view's R.id.text.
        assertEquals("File deleted", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(List.of("Percentages", "Inequalities"), titles(list));
        // The SQLite row of the deleted chapter is gone as well as its file.
        assertEquals(List.of("11112", "12223"), savedChapters());
        row(list, "Inequalities").performClick();
        AppDriver.settle(500);
        player = AppDriver.follow(list);
        assertEquals(List.of(percentages.getPath(), inequalities.getPath()), player.getIntent().getStringArrayListExtra("videos"));
        // After the delete the player's list has two paths, and Inequalities moves from position 2
        // to 1.
        assertEquals(1, player.getIntent().getIntExtra("video_position", -1));

        // Deleting the last ones leaves the empty state.
        for (String title : List.of("Percentages", "Inequalities")) {
            row(list, title).findViewById(R.id.tvDelete).performClick();
            AppDriver.settle(500);
            ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle(500);
        }
        // Once the last video is deleted, the content view holds only the empty-state text.
        assertEquals(List.of("No saved videos"), AppDriver.texts(list.findViewById(android.R.id.content)));
        assertEquals(List.of(), savedChapters());
        assertFalse(percentages.exists() || inequalities.exists());
    }

    @Test
    public void noSavedVideos() {
        Activity list = AppDriver.start(OfflineVideoActivity.class);
        assertEquals(List.of("No saved videos"), AppDriver.texts(list.findViewById(android.R.id.content)));
        // With nothing saved, the search field is hidden as well.
        assertEquals(View.GONE, list.findViewById(R.id.edtSearch).getVisibility());
    }

    /** A finished download: its file in the app's storage and its row in SQLite. */
    private File saved(String courseId, String course, String subjectId, String subject, String chapterId, String chapter, String fileName) throws Exception {
        File file = new File(Utils.getRootDirPath(app), fileName);
        // The file holds a short text body; only its existence and path matter to the tests.
        Files.write(file.toPath(), ("video " + chapterId).getBytes());
        // open() returns the manager itself, and each helper closes it after one use.
        DBManager db = new DBManager(app).open();
        db.insert(courseId, course, subjectId, subject, chapterId, chapter, file.getPath());
        db.close();
        return file;
    }

    private List<String> savedChapters() {
        DBManager db = new DBManager(app).open();
        List<String> ids = new ArrayList<>();
        // fetchCourse returns every saved row, so the ids come back in stored order.
        for (OfflineVideo video : db.fetchCourse()) ids.add(video.getChapter_id());
        db.close();
        return ids;
    }

    private static List<String> rows(Activity list) {
        // texts on the whole RecyclerView flattens all rows into one list, four entries per row.
        return AppDriver.texts(list.findViewById(R.id.RecyclerView));
    }

    private static List<String> titles(Activity list) {
        List<String> titles = new ArrayList<>();
        ViewGroup rv = list.findViewById(R.id.RecyclerView);
        // getChildCount covers only attached rows, so titles lists what is on screen after any
        // search filter.
        for (int i = 0; i < rv.getChildCount(); i++) titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        return titles;
    }

    private static View row(Activity list, String title) {
        ViewGroup rv = list.findViewById(R.id.RecyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(title)) return row;
        }
        // The failure message lists the titles that are on screen.
        throw new AssertionError("No row " + title + " in " + titles(list));
    }
}
