/*
 * Checks the video lecture screen through Robolectric against a StubServer, with the player always
 * reached through the chapter list of subject 1221. The helpers act as the user would: comment and
 * reply type into the main box or a row's reply box, push delivers a data message to the messaging
 * service, and scan feeds a decoded QR result to the scanner dialog. The tests check playback
 * URLs, comments and replies, the comment box being opened by the server, a push or a teacher, and
 * the scan that sends the video to the website. They also check the failure messages, and that the
 * YouTube and zoomed image screens use their extras.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;


import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.activity_video_player_youtube.YouTubeActivity;
import app.pelrolor.com.activity_zoom_image.ZoomImageActivity;
import app.pelrolor.com.firebase.MyFirebaseMessagingService;
import stub.server.StubServer;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Video lecture (job 12): the player resolves a chapter's video (the player config of a Vimeo id,
 * the embed page of a YouTube id), lists the chapter's comments, posts one and a reply, shows or
 * hides the comment box as the server, a push or the teacher says, and sends the video to the
 * website; the YouTube and zoomed image screens open with their extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for the comment list under the player
public class VideoLectureTest {

    /**
     * Starting in a new activity shows that the new comment and the reply were saved on the
     * server, not only added to the list on screen.
     */
    @Test
    public void aLecturePlaysItsVideoAndTakesCommentsAndReplies() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            Activity player = player("Simplification live");
            player.findViewById(R.id.imgPlayVideo).performClick();
            VideoView video = player.findViewById(R.id.videoView);
            assertEquals(View.VISIBLE, video.getVisibility());
            // The player takes the 360p URL from the progressive file list of the config for Vimeo
            // id 812211.
            assertEquals("http://player.stub/video/812211/360.3gp", shadowOf(video).getVideoURIString());
            // "Add a comment" appears because this chapter's comment box is open.
            assertTrue(AppDriver.texts(player).containsAll(List.of("Audio is clear today.", "Please solve question 4 again.", "Add a comment")));

            comment(player, "Is the PDF updated?");
            assertTrue(AppDriver.texts(player).contains("Is the PDF updated?"));
            // The reply is typed into the row's own reply box. The toast confirms that the server
            // accepted it.
            reply(player, "Is the PDF updated?", "Yes, since Monday.");
            assertEquals("Successfully added comment.", ShadowToast.getTextOfLatestToast());

            // A second player loads the comments again from the server.
            Activity again = player("Simplification live"); // what the server stored
            View mine = row(again, "Is the PDF updated?");
            assertTrue(AppDriver.texts(mine).containsAll(List.of("Asha Verma", "Reply to comment (1)")));
            // Clicking the reply-count label expands the replies under the comment.
            LearningTest.click(again, "Reply to comment (1)");
            assertTrue(AppDriver.texts(mine).contains("Yes, since Monday."));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theCommentBoxOpensAsTheServerAPushOrTheTeacherSays() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // This lecture is chapter 12212, the id the pushes below target.
            Activity player = player("Averages"); // a YouTube lecture with its comments closed
            assertTrue(AppDriver.texts(player).contains("Comments are turned off"));
            // The switch that opens comments is hidden while the user is not a teacher.
            assertEquals(View.GONE, player.findViewById(R.id.switchChat).getVisibility());
            player.findViewById(R.id.imgPlayVideo).performClick();
            // For a YouTube id, the WebView loads the embed URL built from that id.
            assertEquals("https://www.youtube.com/embed/Qa9eH3jU6yV", shadowOf((WebView) player.findViewById(R.id.youTubePlayer)).getLastLoadedUrl());

            // A push whose chapter_id matches the open chapter opens the comment box without
            // reloading the screen. The settle lets the main thread apply the change.
            push("live_comment_screen", "live_comment_payload", new JSONObject().put("chapter_id", "12212").put("show_comment_box", true));
            AppDriver.settle();
            assertTrue(AppDriver.texts(player).contains("Add a comment"));
            // A chat_message push for the same chapter adds the message to the open list.
            push("chat_message", "chat_payload", new JSONObject().put("chapter_id", "12212").put("user_id", 2)
                    .put("user_name", "Ravi Kumar").put("comment", "Starting in five minutes").put("created", "just now"));
            AppDriver.settle();
            assertTrue(AppDriver.texts(player).contains("Starting in five minutes"));

            // User 1 is the signed-in account, the same id the scan test checks. Making it a
            // teacher shows the switch on the next player.
            server.learning.addTeacher(1);
            Activity teacher = player("Time and work");
            View live = teacher.findViewById(R.id.switchChat);
            assertEquals(View.VISIBLE, live.getVisibility());
            assertTrue(AppDriver.texts(teacher).contains("Comments are turned off"));
            live.performClick();
            AppDriver.settle();
            // The switch records on the server that the comment box is open for chapter 12213, and
            // also opens the box on screen.
            assertTrue(server.learning.commentBoxOpen("12213"));
            assertTrue(AppDriver.texts(teacher).contains("Add a comment"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theScannedWebsiteUserGetsTheVideo() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Granting the camera up front lets the scanner dialog open without a permission
            // prompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Activity player = player("Averages");
            // A code for another user is rejected, and the server records no video.
            scan(player, "2"); // another user's website code
            assertEquals("Website username not matched with Application username.", ShadowToast.getTextOfLatestToast());
            assertNull(server.learning.currentVideo(1));
            scan(player, "1");
            // A code matching the user makes the server store this lecture's YouTube id as user
            // 1's current video.
            assertEquals("Qa9eH3jU6yV", server.learning.currentVideo(1));
            assertEquals("Click on Play button of Chandra Institute website portal", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void missingVideosEmptyCommentsAndFailuresAreToldAndOtherPlayersOpen() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // The server has no config for Vimeo id 999, so playing reports the video as missing.
            Activity player = AppDriver.start(VideoPlayerActivity.class, new Intent().putExtra("video_title", "Unknown")
                    .putExtra("chapter_id", "12211").putExtra("vimeo_id", "999"));
            player.findViewById(R.id.imgPlayVideo).performClick();
            assertEquals("Video not available", ShadowToast.getTextOfLatestToast());
            // A single space is rejected just like an empty comment.
            comment(player, " ");
            assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
            // Once the server is down, posting a comment shows the general error.
            server.stop();
            comment(player, "Anyone there?");
            assertEquals("Something went wrong. please try again later.", ShadowToast.getTextOfLatestToast());

            server = StubServer.start();
            // answerNext makes only the next request to that path return 500 with an empty body.
            // The list fails to load, but the box still posts, and the new comment is shown.
            server.answerNext("/api/getAllChapterComments", 500, "");
            Activity noList = player("Simplification live");
            comment(noList, "Anyone there?");
            assertTrue(AppDriver.texts(noList).contains("Anyone there?"));
            // A config with request.files.progressive but no video object still plays the 360p
            // URL.
            server.answerNext("/video/812211/config", 200, "{\"request\": {\"files\": {\"progressive\": [{\"quality\": \"360p\", \"url\": \"http://player.stub/video/812211/360.3gp\"}]}}}");
            Activity noVideo = player("Simplification live"); // a config without its video object
            noVideo.findViewById(R.id.imgPlayVideo).performClick();
            assertEquals("http://player.stub/video/812211/360.3gp", shadowOf((VideoView) noVideo.findViewById(R.id.videoView)).getVideoURIString());
            // A config with a video object but no files has nothing to play.
            server.answerNext("/video/812211/config", 200, "{\"video\": {\"id\": 812211}}");
            Activity noFiles = player("Simplification live"); // and one without its files
            noFiles.findViewById(R.id.imgPlayVideo).performClick();
            assertEquals("Video not available", ShadowToast.getTextOfLatestToast());

            // The controller is built directly so that recreate() can run the save and restore
            // path. Comments still have to load afterwards.
            ActivityController<VideoPlayerActivity> restored = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent()
                    .putExtra("video_title", "Simplification live").putExtra("chapter_id", "12211").putExtra("vimeo_id", "812211")).setup();
            AppDriver.settle();
            restored.recreate(); // as after a process restore
            AppDriver.settle();
            assertTrue(AppDriver.texts(restored.get()).contains("Audio is clear today."));

            Activity youTube = AppDriver.start(YouTubeActivity.class, new Intent().putExtra("youtube", "Wm2tG8kP4dS"));
            // The YouTube screen builds the same embed URL from its "youtube" extra.
            assertEquals("https://www.youtube.com/embed/Wm2tG8kP4dS", shadowOf((WebView) youTube.findViewById(R.id.webViewYouTube)).getLastLoadedUrl());
            Activity zoom = AppDriver.start(ZoomImageActivity.class, new Intent().putExtra("image_url", "http://live.stub/img/chat-timer.png"));
            // The image loads asynchronously, so the check waits until the ImageView holds a
            // bitmap.
            assertTrue(AppDriver.waitFor(() -> ((ImageView) zoom.findViewById(R.id.imgZoom)).getDrawable() instanceof BitmapDrawable, 5000));
            // The width has to match the image the server serves, 16 pixels.
            assertEquals(16, ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.imgZoom)).getDrawable()).getBitmap().getWidth());
        } finally {
            server.stop();
        }
    }

    /** The player as the chapter list of subject 1221 of the free course 122 opens it. */
    private static Activity player(String chapter) {
        // These extras match the ones VideoDownloadTest uses to open the same subject's chapter
        // list.
        Activity chapters = AppDriver.start(ChapterListActivity.class, new Intent().putExtra("course_id", "122")
                .putExtra("subject_id", "1221").putExtra("type", "purchased").putExtra("LECTURE_TYPE", ChapterListActivity.LECTURE_TYPE.VIDEO)
                .putExtra("course_name", "Banking Exams Recorded Course 2").putExtra("subject_name", "Quantitative Aptitude"));
        Activity player = LearningTest.open(chapters, "Lecture - " + chapter);
        assertTrue(player instanceof VideoPlayerActivity);
        return player;
    }

    /** Delivers a data push through the app's messaging service, as FCM would. */
    private static void push(String pageType, String payloadKey, JSONObject payload) {
        // The payload key depends on the page type, for example live_comment_payload or
        // chat_payload. It holds the JSON as a string.
        Bundle data = new Bundle();
        data.putString("page_type", pageType);
        data.putString(payloadKey, payload.toString());
        // onMessageReceived is called directly on a service set up by Robolectric, so the push is
        // handled on the test thread.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Sends a comment from the box under the list (each comment row has a reply box of its own). */
    private static void comment(Activity player, String text) {
        // Takes the first child of frameCommentBox. Its last child holds the main input, which
        // avoids the edtAddComment and btnSend views inside the comment rows.
        ViewGroup box = (ViewGroup) ((ViewGroup) player.findViewById(R.id.frameCommentBox)).getChildAt(0);
        View input = box.getChildAt(box.getChildCount() - 1);
        ((EditText) input.findViewById(R.id.edtAddComment)).setText(text);
        input.findViewById(R.id.btnSend).performClick();
        AppDriver.settle();
    }

    /** The comment row showing the text. */
    private static View row(Activity player, String text) {
        // Searches only the comment list, so a matching text elsewhere on the screen is ignored.
        return AppDriver.row(player.findViewById(R.id.frameCommentBox).findViewById(R.id.RecyclerView), text);
    }

    private static void reply(Activity player, String comment, String text) {
        View row = row(player, comment);
        // Clicking Reply shows the row's reply box before text is typed into it.
        row.findViewById(R.id.tvReply).performClick();
        ((EditText) row.findViewById(R.id.edtAddComment)).setText(text);
        row.findViewById(R.id.btnSend).performClick();
        AppDriver.settle();
    }

    /** Scans a website QR code holding the text, through the player's scanner dialog. */
    private static void scan(Activity player, String text) throws Exception {
        // The settle lets the scanner dialog show before it is looked up.
        player.findViewById(R.id.btnScanQRCode).performClick();
        AppDriver.settle();
        Dialog dialog = AppDriver.dialog();
        assertNotNull(dialog);
        // The barcode view sits inside the dialog's decorated scanner view.
        BarcodeView camera = ((DecoratedBarcodeView) find(dialog.getWindow().getDecorView())).getBarcodeView();
        // Reflection reads the callback the scanner holds for decoded codes. Calling it with a QR
        // result takes the place of the camera.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(camera)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        AppDriver.settle();
        // The dialog must close after a scan, whether or not the code matched.
        assertFalse(dialog.isShowing());
    }

    private static View find(View view) {
        // Searches depth first and returns the first DecoratedBarcodeView found.
        if (view instanceof DecoratedBarcodeView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Null means this subtree has no scanner view.
        return null;
    }
}
