/*
 * Robolectric tests that walk from a course's details screen through its sections to the subject,
 * chapter, live and audio lists. They check the texts each screen shows and the intents a tap
 * starts. Three helpers do the navigation. details starts CourseDetailsActivity with course id,
 * amount and name extras. click finds a visible TextView by its exact trimmed text, climbs to the
 * nearest ancestor with a click listener, taps it and settles. open adds AppDriver.follow to land
 * on the screen that tap started. Course and payment data come from the StubServer, whose payments
 * can be switched to purchased within a test, and the stub's database holds the course notice.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_pdf_viewer.PdfViewerActivity;
import app.pelrolor.com.activity_subject_details.SubjectDetailsActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import stub.server.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Subjects and chapters (job 11): a course's sections lead to its subjects, their chapters (all of
 * a free or paid course, the demo ones of any other), the live lectures and the audio lectures;
 * the course notice comes from the Realtime Database.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    @Test
    public void aFreeCourseOpensItsSubjectsChaptersAndLiveLectures() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // The notice is dated today in yyyy-MM-dd form. Its HTML bold markup must come out as
            // the plain text "Doubt class at 5 PM" for the contains check below to pass.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            server.setDatabaseValue("course_notice/course/122", "{\"message\": \"<b>Doubt class at 5 PM</b>\", \"date\": \"" + today + "\"}");
            // An amount of 0 makes this a free course, so its sections lead to the full
            // purchased-style lists.
            Activity details = details("122", "0", "Banking Exams Recorded Course 2");
            assertTrue(AppDriver.texts(details).contains("Doubt class at 5 PM"));

            // For a free course, the All Videos section opens PurchasedSubjectListActivity, not
            // SubjectListActivity as the paid course does.
            Activity subjects = open(details, "All Videos");
            assertTrue(subjects instanceof PurchasedSubjectListActivity);
            assertTrue(AppDriver.texts(subjects).containsAll(List.of("Quantitative Aptitude", "R. Sharma", "Reasoning Ability")));

            Activity chapters = open(subjects, "Quantitative Aptitude");
            assertTrue(chapters instanceof ChapterListActivity);
            List<String> shown = AppDriver.texts(chapters);
            assertTrue(shown.containsAll(List.of("Lecture - Simplification live", "Lecture - Averages", "Lecture - Time and work")));
            // A free course shows every chapter, so the demo heading that a paid course's list
            // carries is absent.
            assertFalse(shown.contains("Demo lectures"));
            // click matches exact trimmed text, so "PDF" has to be a label on its own. The first
            // visible match in layout order is the one tapped.
            click(chapters, "PDF");
            Intent pdf = shadowOf(chapters).getNextStartedActivity();
            assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
            assertEquals("http://live.stub/pdf/simplification.pdf", pdf.getStringExtra("notes_url"));
            click(chapters, "Lecture - Averages");
            Intent video = shadowOf(chapters).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
            assertEquals("12212", video.getStringExtra("chapter_id"));
            assertEquals("Qa9eH3jU6yV", video.getStringExtra("video_id")); // the chapter's youtubeId, decoded
            // The default of -1 makes a missing extra fail, so this checks that the player is
            // given the tapped row's position.
            assertEquals(1, video.getIntExtra("video_position", -1));

            // Live Classes gathers the live lectures from every subject of the course, each with a
            // subject line and a course line.
            Activity live = open(details, "Live Classes");
            assertTrue(AppDriver.texts(live).containsAll(List.of("Lecture - Simplification live", "Subject - Quantitative Aptitude",
                    "Course - Banking Exams Recorded Course 2", "Lecture - Puzzles live", "Subject - Reasoning Ability")));
            click(live, "Lecture - Puzzles live");
            video = shadowOf(live).getNextStartedActivity();
            assertEquals("12221", video.getStringExtra("chapter_id"));
            assertEquals("Wm2tG8kP4dS", video.getStringExtra("video_id"));

            // SubjectDetailsActivity, which nothing opens, with the extras it reads: a chapter
            // without a YouTube id stays closed there, one with an id plays.
            Activity subject = AppDriver.start(SubjectDetailsActivity.class, new Intent()
                    .putExtra("course_id", "122").putExtra("subject_id", "1222").putExtra("type", "purchased"));
            click(subject, "Lecture - Syllogism");
            assertNull(shadowOf(subject).getNextStartedActivity());
            click(subject, "Lecture - Inequalities");
            assertEquals("Rb7nF1cX9qL", shadowOf(subject).getNextStartedActivity().getStringExtra("video_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPaidCourseShowsItsDemoLecturesUntilItIsBought() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // 3999 is the price passed as the amount extra, and the subject list repeats it in its
            // buy line.
            Activity details = details("111", "3999", "Banking Exams Live Batch 1");
            Activity subjects = open(details, "Free Videos");
            assertTrue(subjects instanceof SubjectListActivity);
            assertTrue(AppDriver.texts(subjects).containsAll(List.of("Quantitative Aptitude", "Reasoning Ability", "buy full course at Rs. 3999 only.")));
            Activity demo = open(subjects, "Quantitative Aptitude");
            List<String> shown = AppDriver.texts(demo);
            assertTrue(shown.containsAll(List.of("Demo lectures", "Lecture - Number system basics", "Lecture - Profit and loss", "Demo")));
            // Percentages is a full-course chapter, so it stays out of the demo list until the
            // course is bought.
            assertFalse(shown.contains("Lecture - Percentages"));

            // Starting ChapterListActivity directly with type purchased shows that the server, not
            // the intent, decides access. Before payments marks course 111 as bought the list is
            // empty; afterwards it holds the full chapters.
            Intent all = new Intent().putExtra("course_id", "111").putExtra("subject_id", "1111").putExtra("type", "purchased")
                    .putExtra("LECTURE_TYPE", ChapterListActivity.LECTURE_TYPE.VIDEO);
            assertTrue(AppDriver.texts(AppDriver.start(ChapterListActivity.class, all)).contains("No data available"));
            server.payments.setPurchased(1, "111");
            assertTrue(AppDriver.texts(AppDriver.start(ChapterListActivity.class, all)).contains("Lecture - Percentages"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void audioLecturesPlayAndShowHowMuchWasPlayed() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Each audio URL is registered with Robolectric's media player so it can be used as a
            // data source, with a 4000 ms duration and no preparation delay.
            for (String name : List.of("simplification-revision", "averages", "time-and-work-drill")) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://live.stub/audio/" + name + ".wav"),
                        new ShadowMediaPlayer.MediaInfo(4000, 0));
            }
            Activity subjects = open(details("122", "0", "Banking Exams Recorded Course 2"), "Audio Lectures");
            Activity audio = open(subjects, "Quantitative Aptitude");
            List<String> shown = AppDriver.texts(audio);
            assertTrue(shown.containsAll(List.of("Audio Lectures", "Simplification revision", "Averages in ten minutes", "Time and work drill")));
            assertFalse(shown.contains("Old recording (withdrawn)"));
            assertEquals(View.GONE, audio.findViewById(R.id.LL_Blank).getVisibility()); // the loading cover is gone

            click(audio, "Averages in ten minutes");
            // Idling the main looper for two seconds lets posted playback work run, and the
            // further 2000 ms settle lets the row update before its texts and progress are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AppDriver.settle(2000);
            assertTrue(AppDriver.texts(audio).contains("Pause"));
            RecyclerView list = audio.findViewById(R.id.recyclerView);
            // Child 1 is taken as the tapped Averages row. Child 0 staying at zero shows that only
            // the playing row's bar advances.
            ProgressBar played = list.getChildAt(1).findViewById(R.id.progressBar);
            assertTrue(played.getProgress() > 0);
            assertEquals(0, ((ProgressBar) list.getChildAt(0).findViewById(R.id.progressBar)).getProgress());
        } finally {
            server.stop();
        }
    }

    @Test
    public void refusedEmptyAndFailedListsShowTheirMessages() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Course 111 is not bought, so its audio list shows a refusal message of its own
            // instead of the generic empty text.
            Activity audio = AppDriver.start(ChapterListActivity.class, new Intent().putExtra("course_id", "111")
                    .putExtra("subject_id", "1111").putExtra("type", "purchased").putExtra("LECTURE_TYPE", ChapterListActivity.LECTURE_TYPE.AUDIO));
            assertTrue(AppDriver.texts(audio).contains("No audio lectures available")); // not bought
            // Subject 1121 of course 112 has no demo chapters, which gives the empty-list message.
            Activity empty = AppDriver.start(ChapterListActivity.class, new Intent().putExtra("course_id", "112")
                    .putExtra("subject_id", "1121").putExtra("type", "demo").putExtra("LECTURE_TYPE", ChapterListActivity.LECTURE_TYPE.VIDEO));
            assertTrue(AppDriver.texts(empty).contains("No data available"));

            // With the server stopped, the subject list's request fails and the screen shows the
            // same text as an empty list.
            server.stop();
            Activity subjects = AppDriver.start(SubjectListActivity.class, new Intent().putExtra("course_id", "111")
                    .putExtra("amount", "3999").putExtra("course_name", "Banking Exams Live Batch 1"));
            assertTrue(AppDriver.texts(subjects).contains("No data available"));
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the course details screen with the three extras it reads. The amount is a string,
     * with "0" meaning a free course.
     */
    static Activity details(String courseId, String amount, String name) {
        return AppDriver.start(CourseDetailsActivity.class, new Intent().putExtra("course_id", courseId)
                .putExtra("amount", amount).putExtra("course_name", name));
    }

    /** Taps the row showing the text and returns the screen it opens. */
    static Activity open(Activity from, String text) {
        click(from, text);
        return AppDriver.follow(from);
    }

    /** Taps the view showing the text (the nearest one that takes taps, from it upwards). */
    static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        assertNotNull("nothing to tap shows " + text, view);
        view.performClick();
        // 3000 ms of settling gives the requests of the tapped screen time to finish before the
        // next lookup.
        AppDriver.settle(3000);
    }

    /**
     * Depth-first search that skips any view that is not VISIBLE, together with all its children,
     * so rows inside hidden or gone containers never match. The first match in child order wins,
     * and null means none was found.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The text is trimmed and then compared exactly and case-sensitively, so "Demo" does not
        // match "Demo lectures".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
