/*
 * Robolectric tests of the notes screens: a subject's lecture notes reached through LearningTest's
 * details, open and click helpers; notes lists of bought and unbought courses; free notes by
 * category; and screens recreated or destroyed while their requests are pending. Each test signs
 * in a student with AppDriver and reads data from the StubServer. The server's payments, forced
 * next answer and stop are used to switch between bought, malformed and failed responses.
 * Synchronizing on the server object lets a screen act or be torn down before its data arrives.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_course_note.CourseNoteActivity;
import app.pelrolor.com.activity_course_tab.CourseTabActivity;
import app.pelrolor.com.activity_free_notes.FreeNotesActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.activity_pdf_viewer.PdfViewerActivity;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Notes and PDFs (job 14): the lecture notes of a subject, the notes lists of a notes course, free
 * notes and course notes; a note opens in the PDF viewer, whose menu downloads it. Notes of a
 * course the user has not bought stay closed.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void aSubjectsLectureNotesOpenAsPdfAndDownload() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            Activity subjects = LearningTest.open(LearningTest.details("122", "0", "Banking Exams Recorded Course 2"), "Lecture Notes");
            assertTrue(AppDriver.texts(subjects).containsAll(List.of("Quantitative Aptitude", "Reasoning Ability")));
            Activity notes = LearningTest.open(subjects, "Quantitative Aptitude");
            List<String> shown = AppDriver.texts(notes);
            assertTrue(shown.containsAll(List.of("Lecture Notes", "Simplification lecture notes", "Averages lecture notes")));
            assertFalse(shown.contains("Puzzles lecture notes")); // the other subject's

            Activity pdf = LearningTest.open(notes, "Averages lecture notes");
            assertTrue(pdf instanceof PdfViewerActivity);
            // The viewer loads the PDF through an embedded viewer URL that wraps the file address.
            // The download menu item instead hands the bare file URL to an ACTION_VIEW intent.
            assertEquals("https://docs.google.com/gview?embedded=true&url=http://live.stub/pdf/122-averages-notes.pdf",
                    shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());
            shadowOf(pdf).clickMenuItem(R.id.menu_download);
            Intent download = shadowOf(pdf).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://live.stub/pdf/122-averages-notes.pdf", download.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void notesOfACourseNotBoughtStayClosed() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // Course 111 is not bought, so its syllabus files are listed, but a tap only shows a
            // toast and starts nothing.
            Activity syllabus = LearningTest.open(LearningTest.details("111", "3999", "Banking Exams Live Batch 1"), "Syllabus");
            assertTrue(AppDriver.texts(syllabus).containsAll(List.of("Banking exams syllabus", "Exam pattern and marks")));
            LearningTest.click(syllabus, "Exam pattern and marks");
            assertEquals("File will open after buy full course", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(syllabus).getNextStartedActivity());

            // Before purchase, the notes list shows a purchase prompt for each note type and a
            // price line built from the amount extra.
            Activity paid = AppDriver.start(NotesListActivity.class, new Intent().putExtra("course_id", "151")
                    .putExtra("amount", "239").putExtra("course_name", "Banking Exams Study Material Pack 1"));
            assertTrue(AppDriver.texts(paid).containsAll(List.of("Purchase Course For Model Paper", "Purchase Course For Practice Set",
                    "Purchase Course For Lecture Notes", "buy this course at Rs. 239 only.")));
            server.payments.setPurchased(1, "151");
            // A fresh screen is started after the purchase so that its request sees the course as
            // bought.
            Activity bought = AppDriver.start(NotesListActivity.class, new Intent().putExtra("course_id", "151")
                    .putExtra("amount", "239").putExtra("course_name", "Banking Exams Study Material Pack 1"));
            assertTrue(AppDriver.texts(bought).containsAll(List.of("Banking model paper 1", "Banking model paper 2", "Banking practice set 1")));

            Activity free = AppDriver.start(NotesListActivity.class, new Intent().putExtra("course_id", "141")
                    .putExtra("amount", "0").putExtra("course_name", "Banking Exams Free Notes 1"));
            assertTrue(AppDriver.texts(free).contains("Notes will update soon")); // none uploaded
        } finally {
            server.stop();
        }
    }

    @Test
    public void freeNotesOfACategoryOpenAndAFailureShowsNoData() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // category_id is an int extra here, unlike the string course ids. Only category 2's
            // note courses appear, so a Banking course is absent.
            Activity courses = AppDriver.start(CourseNoteActivity.class, new Intent().putExtra("category_id", 2).putExtra("category_name", "SSC Exams"));
            assertTrue(AppDriver.texts(courses).containsAll(List.of("SSC Exams Free Notes 1", "SSC Exams Free Notes 2")));
            assertFalse(AppDriver.texts(courses).contains("Banking Exams Free Notes 1"));
            Activity notes = LearningTest.open(courses, "SSC Exams Free Notes 2");
            assertTrue(notes instanceof FreeNotesActivity);
            assertTrue(AppDriver.texts(notes).containsAll(List.of("General Intelligence notes", "General Awareness notes", "Quantitative Aptitude notes")));
            LearningTest.click(notes, "General Awareness notes");
            assertEquals("http://live.stub/pdf/242-general-awareness.pdf", shadowOf(notes).getNextStartedActivity().getStringExtra("notes_url"));

            // With the server stopped, both screens' requests fail and each shows "No data
            // available".
            server.stop();
            assertTrue(AppDriver.texts(AppDriver.start(FreeNotesActivity.class, new Intent().putExtra("course_id", "241"))).contains("No data available"));
            assertTrue(AppDriver.texts(AppDriver.start(CourseNoteActivity.class, new Intent().putExtra("category_id", 2))).contains("No data available"));

            server = StubServer.start();
            // The next notes request gets a 200 status with an HTML body, and the screen still
            // ends up with no data for that unparseable answer.
            server.answerNext("/api/getAppCourseNote", 200, "<html>Bad gateway</html>");
            assertTrue(AppDriver.texts(AppDriver.start(FreeNotesActivity.class, new Intent().putExtra("course_id", "241"))).contains("No data available"));
            synchronized (server) { // the server answers nothing while its lock is held
                // setup brings the screen to resumed while the server is held, so the filter tap
                // happens with no list loaded. The settle after the block lets the held request
                // complete.
                Activity early = Robolectric.buildActivity(CourseNoteActivity.class, new Intent().putExtra("category_id", 2)).setup().get();
                early.findViewById(R.id.imgFilter).performClick(); // before the list has come
            }
            // This part of the test has no assertion, so it passes as long as the early filter tap
            // and the late answer throw nothing.
            AppDriver.settle();
        } finally {
            server.stop();
        }
    }

    @Test
    public void notesPagesComeBackWhenTheirScreenIsRecreatedOrLeftEarly() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            // The NOTES lecture type lists a subject's lecture notes under the Lecture Notes
            // heading.
            Activity chapterNotes = AppDriver.start(ChapterListActivity.class, new Intent().putExtra("course_id", "122")
                    .putExtra("subject_id", "1221").putExtra("type", "purchased").putExtra("LECTURE_TYPE", ChapterListActivity.LECTURE_TYPE.NOTES));
            assertTrue(AppDriver.texts(chapterNotes).containsAll(List.of("Lecture Notes", "Simplification lecture notes")));

            server.payments.setPurchased(1, "151");
            ActivityController<NotesListActivity> notes = Robolectric.buildActivity(NotesListActivity.class, new Intent().putExtra("course_id", "151")
                    .putExtra("amount", "239").putExtra("course_name", "Banking Exams Study Material Pack 1")).setup();
            AppDriver.settle();
            // recreate destroys and rebuilds the activity, so the bought notes only reappear if
            // the new instance loads or restores its list.
            notes.recreate(); // as after a process restore
            AppDriver.settle();
            assertTrue(AppDriver.texts(notes.get()).contains("Banking model paper 1"));

            // The tab screen is built under the Study Materials page name. After recreation it
            // must still show both a free notes course and a study material pack for SSC.
            AppController.getInstance().setPageName("Study Materials");
            Intent ssc = new Intent().putExtra("category_id", 2).putExtra("category_name", "SSC Exams");
            ActivityController<CourseTabActivity> tabs = Robolectric.buildActivity(CourseTabActivity.class, ssc).setup();
            AppDriver.settle();
            tabs.recreate();
            AppDriver.settle();
            assertTrue(AppDriver.texts(tabs.get()).containsAll(List.of("SSC Exams Free Notes 1", "SSC Exams Study Material Pack 1")));
            synchronized (server) { // the server answers nothing while its lock is held
                // The screen runs through pause, stop and destroy before the held server can
                // answer, so its requests are still outstanding when it is gone.
                Robolectric.buildActivity(CourseTabActivity.class, ssc).setup().pause().stop().destroy();
            }
            AppDriver.settle(); // the lists arrive after their screen has gone
        } finally {
            server.stop();
        }
    }
}
