/*
 * Exercises a post's comment screen, opened by post id, against a StubServer: listing comments
 * with their reply counts, posting a comment, replying, and the failure paths. The helpers work as
 * a chain. send types into the box below the list, row finds a comment row by its text, and reply
 * opens a row's own reply box and sends from it. Each helper settles after its click, so the next
 * check sees the server's answer. Opening the screen again reloads it from the server, so what it
 * shows then is what was stored.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.activity_comment.CommentActivity;
import stub.server.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Post comments (job 15): a course's comments with their replies, a new comment, and replies to
 * it and to an older comment, each landing under the comment it answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every comment of a post
public class PostCommentTest {

    @Test
    public void commentsAreListedAddedAndAnswered() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            Activity comments = comments("122");
            // Post 122 starts with stored comments, and one of them shows a reply counter of 2.
            assertTrue(AppDriver.texts(comments).containsAll(List.of("Good course for revision.", "Please add more puzzle videos.",
                    "Reply to comment (2)", "Is there a doubt session this week?")));

            send(comments, "When is the next mock test?");
            // A new top-level comment appears in the list without reopening the screen.
            assertTrue(AppDriver.texts(comments).contains("When is the next mock test?"));
            reply(comments, "When is the next mock test?", "Sunday at 10.");
            // This toast is the one left by the reply just sent.
            assertEquals("Successfully added comment.", ShadowToast.getTextOfLatestToast());
            // Replying also works on a comment that was on the post before this test.
            reply(comments, "Good course for revision.", "Agreed!");

            Activity again = comments("122"); // what the server stored
            View mine = row(again, "When is the next mock test?");
            // The list of texts is the failure message, so a mismatch shows what the row held. The
            // stored comment carries the author's name and one reply.
            assertTrue(AppDriver.texts(mine).toString(), AppDriver.texts(mine).containsAll(List.of("Asha Verma", "Reply to comment (1)")));
            // Tapping Reply on a row expands the replies under that row.
            mine.findViewById(R.id.tvReply).performClick();
            AppDriver.settle();
            assertTrue(AppDriver.texts(mine).contains("Sunday at 10."));
            View older = row(again, "Good course for revision.");
            older.findViewById(R.id.tvReply).performClick();
            AppDriver.settle();
            // The older comment's reply lands under that comment, not under the new one.
            assertTrue(AppDriver.texts(older).contains("Agreed!"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyListAnEmptyCommentAndAFailure() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            Activity comments = comments("131");
            // Post 131 has no comments, so the adapter holds zero rows.
            assertEquals(0, ((RecyclerView) comments.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
            // Text made only of spaces counts as empty and never reaches the server.
            send(comments, "  ");
            assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
            // With the server stopped, sending fails with the generic message. Its lowercase
            // "please" differs from the reply failure toast, and each assertion matches its own
            // text exactly.
            server.stop();
            send(comments, "Is this course still open?");
            assertEquals("Something went wrong. please try again later.", ShadowToast.getTextOfLatestToast());

            // The variable is reassigned, so finally stops this second server.
            server = StubServer.start();
            // Only the next comment-list request gets a 500 with an empty body. The screen still
            // opens, and sending still shows the new comment.
            server.answerNext("/api/getAllComments", 500, "");
            Activity failed = comments("122");
            send(failed, "Is this course still open?");
            assertTrue(AppDriver.texts(failed).contains("Is this course still open?"));
            // The reply gets HTTP 200 but with the error flag set, and the app turns that into the
            // generic message.
            server.answerNext("/api/createPostSubComment", 200, "{\"error\": true, \"msg\": \"Comment not found\"}");
            reply(failed, "Is this course still open?", "Yes.");
            assertEquals("Something went wrong. Please try again later.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    private static Activity comments(String postId) {
        // The post id travels in the comment_id extra.
        return AppDriver.start(CommentActivity.class, new Intent().putExtra("comment_id", postId));
    }

    /** Sends a comment from the box under the list (each row has a reply box of its own). */
    private static void send(Activity screen, String text) {
        ViewGroup page = (ViewGroup) screen.findViewById(R.id.RecyclerView).getParent();
        // The add-comment box is the last child of the list's parent, which keeps it apart from
        // the reply boxes inside the rows.
        View input = page.getChildAt(page.getChildCount() - 1);
        ((EditText) input.findViewById(R.id.edtAddComment)).setText(text);
        input.findViewById(R.id.btnSend).performClick();
        AppDriver.settle();
    }

    /** The comment row showing the text. */
    private static View row(Activity screen, String text) {
        // AppDriver.row finds the row that shows this text in the comment list.
        return AppDriver.row(screen.findViewById(R.id.RecyclerView), text);
    }

    private static void reply(Activity screen, String comment, String text) {
        View row = row(screen, comment);
        // Tapping Reply first reveals the row's own edit box, which then receives the text.
        row.findViewById(R.id.tvReply).performClick();
        ((EditText) row.findViewById(R.id.edtAddComment)).setText(text);
        row.findViewById(R.id.btnSend).performClick();
        AppDriver.settle();
    }
}
