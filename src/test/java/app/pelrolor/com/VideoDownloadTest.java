/*
 * Drives the video player's offline downloads through Robolectric. The test hosts
 * FileDownloaderService itself, and runStartedService hands it each start intent the app sends.
 * Each check then reads the download dialog, the notification that the service posts under the
 * chapter id, the files in Utils.getRootDirPath, and the rows in DBManager. The first test covers
 * pause and resume, replacing one quality with another, and deleting the file. The second covers a
 * video with no downloads, cancelling from the dialog, cancelling from the notification action,
 * and a failure when the server is gone. Each test has to call hostService before the app binds or
 * starts the service.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.model.OfflineVideo;
import app.pelrolor.com.service.FileDownloaderService;
import app.pelrolor.com.sql_lite.DBManager;
import app.pelrolor.com.utils.Utils;
import stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13, download: from a video lecture the student picks a quality, FileDownloaderService
 * downloads the file from the stub server with progress on screen and in its notification,
 * pause and resume continue it, and the finished file is recorded in SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

    /**
     * The 360p file's URL; its bytes on the server are compared with the finished file.
     */
    private static final String LOW = "http://media.stub/youtube/Qa9eH3jU6yV/18.mp4";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadWithPauseAndResumeIsSavedOffline() throws Exception {
        StubServer server = StubServer.start();
        try {
            // This has to come before any screen binds to the service, so that the bind reaches
            // this instance.
            FileDownloaderService service = hostService();
            AppDriver.signInStudent();
            Activity player = lecture("1221", "Quantitative Aptitude", "Averages");
            assertTrue(AppDriver.waitFor(() -> shown(player, R.id.btnDownload), 5000));
            // The size labels come from the server: 20.00 Kb for the file behind btnDownload420
            // and 40.00 Kb for 720p.
            assertTrue(AppDriver.waitFor(() -> text(player, R.id.btnDownload420).equals("Download 360p (20.00 Kb)"), 5000));
            assertEquals("Download 720p (40.00 Kb)", text(player, R.id.btnDownload720));

            // The bottom sheet lists both qualities; its 360p row downloads slowly enough to pause.
            server.download.pace(100);
            // The server was slowed just before this click, so the progress can be caught partway
            // through.
            player.findViewById(R.id.btnDownload).performClick();
            AppDriver.settle(500);
            Dialog sheet = AppDriver.dialog();
            assertTrue(AppDriver.texts(sheet.getWindow().getDecorView()).containsAll(List.of("Play", "Download 720p", "Download 360p")));
            sheet.findViewById(R.id.LL420).performClick();
            // Clicking the 360p row starts the service. Nothing runs until the intent is delivered
            // by hand here.
            runStartedService(service);
            Dialog download = AppDriver.dialog();
            Button startPause = download.findViewById(R.id.btnStartPause);
            TextView progress = download.findViewById(R.id.tvProgress);
            // 20 KB is 20480 bytes, or about 0.0195 MB, which shows as 0.02MB. Requiring 0.01 to
            // 0.09 MB already received means the download is past its start and not yet finished.
            assertTrue(AppDriver.waitFor(() -> startPause.getText().toString().equals("PAUSE")
                    && progress.getText().toString().matches("0\\.0[1-9]MB/0\\.02MB"), 5000));
            startPause.performClick();
            assertTrue(AppDriver.waitFor(() -> startPause.getText().toString().equals("RESUME"), 5000));
            // While paused, the bytes stay in a .temp file next to where the finished file will
            // go.
            File partial = new File(Utils.getRootDirPath(app), "12212.chandra.temp");
            long paused = partial.length();
            // A paused size above zero and below 20 * 1024 bytes shows that the download stopped
            // partway.
            assertTrue(paused > 0 && paused < 20 * 1024);
            // Either a progress line or the paused text is accepted, since it depends on which
            // update the service posted last. 12212 is the chapter id, also seen in the saved row
            // below.
            assertTrue(AppDriver.waitFor(() -> notificationText(12212).matches("0\\.0[0-9]MB/0\\.02MB|Download pause"), 3000));

            // Removing the slowdown lets the rest of the file arrive quickly after resume.
            server.download.pace(0);
            startPause.performClick();
            File low = new File(Utils.getRootDirPath(app), "12212.chandra");
            // The dialog closes once the download has finished.
            assertTrue(AppDriver.waitFor(() -> !download.isShowing(), 5000));
            // A byte-for-byte match shows that resuming added exactly the missing part, with no
            // gap and no repeated bytes.
            assertArrayEquals(server.download.file(LOW), Files.readAllBytes(low.toPath()));
            assertEquals("Download completed", notificationText(12212));
            assertTrue(shown(player, R.id.btnDelete420));
            assertFalse(shown(player, R.id.btnDownload420));
            // The row is written as course / subject / chapter / file path. There is exactly one
            // row.
            assertEquals(List.of("122 Banking Exams Recorded Course 2 / 1221 Quantitative Aptitude / 12212 Averages / " + low),
                    savedRows());

            // A 720p download replaces the 360p file, and its row then names the new file.
            player.findViewById(R.id.btnDownload720).performClick();
            // The 720p button on the player starts a download directly, without the bottom sheet.
            runStartedService(service);
            File high = new File(Utils.getRootDirPath(app), "12212.chandra720");
            assertTrue(AppDriver.waitFor(high::exists, 5000));
            // Waiting for the new file is not enough: the extra settle gives the app time to
            // delete the 360p file and switch the buttons.
            AppDriver.settle(500);
            assertFalse(low.exists());
            assertTrue(shown(player, R.id.btnDelete720));
            assertFalse(shown(player, R.id.btnDelete420));
            assertFalse(shown(player, R.id.btnDownload720));
            assertEquals(List.of("122 Banking Exams Recorded Course 2 / 1221 Quantitative Aptitude / 12212 Averages / " + high),
                    savedRows());

            // Deleting it on the player removes the file and the row, and leaves the lecture.
            player.findViewById(R.id.btnDelete720).performClick();
            // Deleting asks for confirmation first; the positive button of that dialog confirms
            // it.
            AppDriver.settle(500);
            ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle(500);
            assertFalse(high.exists());
            assertEquals(List.of(), savedRows());
            // The player closes itself after the delete.
            assertTrue(player.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cancelFailureAndVideosWithoutDownloads() throws Exception {
        StubServer server = StubServer.start();
        try {
            FileDownloaderService service = hostService();
            AppDriver.signInStudent();
            // No format of this video can be downloaded: no download button.
            Activity live = lecture("1222", "Reasoning Ability", "Puzzles live");
            // A fixed wait is used because the check is for something that should never appear;
            // waitFor cannot wait on that.
            AppDriver.settle(1000);
            assertFalse(shown(live, R.id.btnDownload) || shown(live, R.id.btnDownload420) || shown(live, R.id.btnDownload720));

            // Cancel stops the download and keeps no file.
            Activity player = lecture("1221", "Quantitative Aptitude", "Averages");
            assertTrue(AppDriver.waitFor(() -> shown(player, R.id.btnDownload720), 5000));
            // The download is slowed so that PAUSE can be seen before Cancel is clicked.
            server.download.pace(100);
            player.findViewById(R.id.btnDownload720).performClick();
            runStartedService(service);
            Dialog download = AppDriver.dialog();
            Button startPause = download.findViewById(R.id.btnStartPause);
            assertTrue(AppDriver.waitFor(() -> startPause.getText().toString().equals("PAUSE"), 5000));
            download.findViewById(R.id.btnCancel).performClick();
            assertTrue(AppDriver.waitFor(() -> startPause.getText().toString().equals("START"), 5000));
            assertFalse(download.isShowing());
            // After a cancel, neither the finished file nor the .temp file may be left behind.
            assertFalse(new File(Utils.getRootDirPath(app), "12212.chandra720").exists());
            assertFalse(new File(Utils.getRootDirPath(app), "12212.chandra720.temp").exists());

            // The notification's "STOP ALL DOWNLOADING" cancels too, and stops the service.
            player.findViewById(R.id.btnDownload720).performClick();
            runStartedService(service);
            assertTrue(AppDriver.waitFor(() -> startPause.getText().toString().equals("PAUSE"), 5000));
            // Sends the PendingIntent of the first action on the last foreground notification, as
            // if that button were tapped.
            shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
            assertTrue(AppDriver.waitFor(() -> startPause.getText().toString().equals("START"), 5000));
            // A recorded stop shows that the action also stopped the service.
            assertNotNull(shadowOf(app).getNextStoppedService());
            assertFalse(new File(Utils.getRootDirPath(app), "12212.chandra720.temp").exists());

            // Without the server the download fails: a message, START again, nothing saved.
            server.stop();
            // The server was stopped just above, so this download cannot connect.
            player.findViewById(R.id.btnDownload420).performClick();
            runStartedService(service);
            // The failure shows up asynchronously, so the check waits for the toast text.
            assertTrue(AppDriver.waitFor(() -> "Something went wrong while download video. Please try again later.".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertEquals("START", startPause.getText().toString());
            assertFalse(new File(Utils.getRootDirPath(app), "12212.chandra").exists());
            assertEquals(List.of(), savedRows());

            // Restarted by the system, the service gets no intent and downloads nothing.
            service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        } finally {
            server.stop();
        }
    }

    /** Android runs the app's FileDownloaderService; Robolectric only records it, so the test hosts it. */
    private FileDownloaderService hostService() {
        // The service is created but never started, so its onStartCommand runs only when
        // runStartedService calls it.
        FileDownloaderService service = Robolectric.buildService(FileDownloaderService.class).create().get();
        // Robolectric does not run the app's services itself. Pairing the component with this
        // instance's binder makes bindService calls in the app connect to the service the test
        // controls.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloaderService.class), service.onBind(null));
        return service;
    }

    private void runStartedService(FileDownloaderService service) {
        // Robolectric lists bound services as started ones too; a start carries the download.
        Intent intent;
        // Pops recorded intents until it finds one with a "url" extra, skipping bind-only entries.
        // If the queue runs out first, assertNotNull fails.
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull(intent);
        } while (!intent.hasExtra("url"));
        // The flags are 0 and the startId is 1. The settle afterwards gives the download time to
        // start.
        service.onStartCommand(intent, 0, 1);
        AppDriver.settle(300);
    }

    /** Opens a lecture of the free recorded course from the chapter list of one of its subjects. */
    private Activity lecture(String subjectId, String subjectName, String chapter) {
        // These extras open the video chapter list of one subject of course 122, as a purchased
        // course.
        Activity list = AppDriver.start(ChapterListActivity.class, new Intent()
                .putExtra("course_id", "122").putExtra("subject_id", subjectId).putExtra("type", "purchased")
                .putExtra("LECTURE_TYPE", ChapterListActivity.LECTURE_TYPE.VIDEO)
                .putExtra("course_name", "Banking Exams Recorded Course 2").putExtra("subject_name", subjectName));
        // Searches for the exact text, then climbs through the parents to the row container with
        // id LL, which is the view that takes the click. If the text is missing, byText returns
        // null and getId fails the test.
        View row = byText(list.getWindow().getDecorView(), "Lecture - " + chapter);
        while (row.getId() != R.id.LL) row = (View) row.getParent();
        row.performClick();
        AppDriver.settle();
        Activity player = AppDriver.follow(list);
        assertTrue(player instanceof VideoPlayerActivity);
        return player;
    }

    private static View byText(View view, String text) {
        // Searches depth first and returns the first view whose whole text is equal to the given
        // text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = byText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null means no view in this subtree shows the text.
        return null;
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; both INVISIBLE and GONE return false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String notificationText(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(manager).getNotification(id);
        // Returns an empty string when no notification has that id, so the pattern checks inside
        // waitFor keep polling instead of failing.
        return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }

    private List<String> savedRows() {
        // Opens a separate DBManager for each read and closes it afterwards, so the rows reflect
        // what the app has committed by then.
        DBManager db = new DBManager(app).open();
        List<String> rows = new ArrayList<>();
        // Each saved video becomes one line of the form "course / subject / chapter / file path",
        // so the asserts compare the whole saved record.
        for (OfflineVideo v : db.fetchCourse()) {
            rows.add(v.getCourse_id() + " " + v.getCourse_name() + " / " + v.getSubject_id() + " " + v.getSubject_name()
                    + " / " + v.getChapter_id() + " " + v.getChapter_name() + " / " + v.getChapter_file());
        }
        db.close();
        return rows;
    }
}
