/*
 * The tests sign in and open a course's test list through openTestList. A test is started with
 * attempt, answered with choose and submitted through the confirmation dialog in submit. They then
 * check the TestResultActivity review, the result the server stored and the ScoreActivity ranking.
 * Test and result screens show one question per item of an outer RecyclerView, and current()
 * returns the item on screen so its inner choice list can be reached. The mock-test page is
 * checked by fetching the URL its WebView loaded, since the page content is read from the server
 * reply instead of the WebView.
 */
package app.pelrolor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.activity_home.HomeActivity;
import app.pelrolor.com.activity_mock_test.MockTestActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.activity_test.ScoreActivity;
import app.pelrolor.com.activity_test.TestActivity;
import app.pelrolor.com.activity_test.TestResultActivity;
import app.pelrolor.com.networking.AppController;
import stub.server.StubServer;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * Online tests (job 16): the test list of a course (TestFragment, which nothing in the app opens, so
 * its host is started with the extras it reads), taking a test, the result review, best scores
 * and the mock test page.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest {

    @Test
    public void takesATestReviewsTheResultAndSeesTheBestScores() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            Activity list = openTestList();
            // Each list row shows the test name, its question count and its time in minutes.
            assertTrue(AppDriver.texts(list).containsAll(List.of("Quantitative Aptitude Mock 1", "3 Qns", "10 Mins", "Reasoning Mock 1")));

            Activity test = attempt(list, 0);
            assertTrue(test instanceof TestActivity);
            // This test opens on a START TEST page before its questions.
            assertTrue(AppDriver.texts(test).contains("START TEST"));
            test.findViewById(R.id.btnStart).performClick();
            AppDriver.settle();
            assertTrue(AppDriver.texts(test).containsAll(List.of("1/3", "What is 25% of 480?", "120")));

            choose(test, 1); // 120: right; a chosen answer moves on by itself
            assertTrue(AppDriver.texts(test).containsAll(List.of("2/3", "Find the next number: 2, 6, 12, 20, ?")));
            choose(test, 0); // 28: wrong
            assertTrue(AppDriver.texts(test).contains("SUBMIT TEST")); // the third is left unanswered
            Activity result = submit(test);

            assertTrue(result instanceof TestResultActivity);
            // One right, one wrong and one blank gives 1.0 of 3, so this test takes nothing off
            // for the wrong answer.
            assertTrue(AppDriver.texts(result).containsAll(List.of("1.0/3", "480 × 25 / 100 = 120")));
            RecyclerView choices = current(result).findViewById(R.id.RecyclerView);
            // On review, the right choice that was picked is green, while an unpicked choice stays
            // white.
            assertEquals(R.drawable.border_test_green, background(choices.getChildAt(1)));
            assertEquals(R.drawable.border_test_white, background(choices.getChildAt(0)));
            JSONArray stored = server.tests.results(1);
            // The last result stored for test 1 is this attempt; its correct_ans matches the shown
            // 1.0.
            JSONObject mine = stored.getJSONObject(stored.length() - 1);
            assertEquals(1, mine.getInt("user_id"));
            assertEquals(1.0, mine.getDouble("correct_ans"), 0);
            assertEquals(3, mine.getInt("total_question"));

            result.findViewById(R.id.btnNext).performClick();
            AppDriver.settle();
            choices = current(result).findViewById(R.id.RecyclerView);
            // On question 2 the wrong pick, choice 0, is red and the explanation is shown.
            assertEquals(R.drawable.border_test_red, background(choices.getChildAt(0)));
            assertTrue(AppDriver.texts(result).contains("The gaps grow by 2: 4, 6, 8, 10."));

            // The list screen is still alive; tvClickHere on its current item opens the best
            // scores.
            current(list).findViewById(R.id.tvClickHere).performClick();
            AppDriver.settle();
            Activity scores = AppDriver.follow(list);
            assertTrue(scores instanceof ScoreActivity);
            List<String> shown = AppDriver.texts(scores);
            // Both names must appear, with the first listed above the second.
            assertTrue(shown.indexOf("Ravi Kumar") >= 0 && shown.indexOf("Ravi Kumar") < shown.indexOf("Asha Verma"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theTimerRunningOutSubmitsAndAWrongAnswerCostsThePenalty() throws Exception {
        StubServer server = StubServer.start();
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
            AppDriver.signInStudent();
            Activity test = attempt(openTestList(), 1); // no long description: the questions come at once
            // A test_time of 5 gives a countdown starting at 00:05:00.
            assertTrue(AppDriver.texts(test).containsAll(List.of("1/2", "00:05:00")));
            choose(test, 1); // CNF: wrong, penalty 0.25; the second is left unanswered

            // Advancing main-looper time by five minutes runs the countdown to zero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            AppDriver.settle();
            // The timeout finishes the test screen and starts the result, as a submit would.
            assertTrue(test.isFinishing());
            Activity result = AppDriver.follow(test);
            // One wrong answer at 0.25 and one blank gives -0.25 of 2. It is shown with a dot
            // although the default locale uses a comma.
            assertTrue(AppDriver.texts(result).contains("-0.25/2"));
            // The server gets the same -0.25 as a number.
            assertEquals(-0.25, server.tests.results(2).getJSONObject(0).getDouble("correct_ans"), 0);
            // Recreated, e.g. on rotation: the result is not sent again.
            Robolectric.buildActivity(TestResultActivity.class, result.getIntent()).setup(new Bundle());
            AppDriver.settle();
            assertEquals(1, server.tests.results(2).length());
        } finally {
            // The locale is restored in finally so later tests run with the default.
            Locale.setDefault(locale);
            server.stop();
        }
    }

    @Test
    public void failuresAndEmptyListsShowTheirMessages() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppDriver.signInStudent();
            server.stop();
            // With the server stopped, the test list shows its empty message.
            assertTrue(AppDriver.texts(openTestList()).contains("No tests available"));

            server = StubServer.start();
            AppController.getSharedPrefInstance().saveInt("u_id", 99); // a user the server does not know
            // A fresh server does not know user 99, so the list is empty again.
            assertTrue(AppDriver.texts(openTestList()).contains("No tests available"));

            Activity test = AppDriver.start(TestActivity.class, new Intent().putExtra("test_id", 99)
                    .putExtra("test_time", 5).putExtra("long_description", "not_found"));
            assertTrue(AppDriver.texts(test).contains("No questions available"));
            // Submitting a test with no questions still leads to the result screen.
            assertTrue(submit(test) instanceof TestResultActivity);

            // Test 3 has no stored scores.
            Activity scores = AppDriver.start(ScoreActivity.class, new Intent().putExtra("test_id", 3));
            assertTrue(AppDriver.texts(scores).contains("No scores yet"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theMockTestPageShowsTheTestsAndItsScorePageClosesIt() throws Exception {
        StubServer server = StubServer.start();
        try {
            Activity home = AppDriver.signInStudent();
            assertTrue(home instanceof HomeActivity);
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_quiz, 0);
            AppDriver.settle();
            Activity mock = AppDriver.follow(home);
            assertTrue(mock instanceof MockTestActivity);
            WebView web = mock.findViewById(R.id.webView);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://exams.example/"));
            String page = fetch(shadowOf(web).getLastLoadedUrl());
            assertTrue(page.contains("Quantitative Aptitude Mock 1") && page.contains("General Awareness Mock 1"));
            // The free mock page leaves out Reasoning Mock 1, which belongs to the paid course.
            assertFalse(page.contains("Reasoning Mock 1"));

            // With IS_FREE "paid" and course 131, the page lists that course's tests and leaves
            // out the free one.
            Activity course = AppDriver.start(MockTestActivity.class, new Intent().putExtra("IS_FREE", "paid")
                    .putExtra("course_id", "131").putExtra("course_name", "Banking Exams Mock Test Series 1"));
            page = fetch(shadowOf((WebView) course.findViewById(R.id.webView)).getLastLoadedUrl());
            assertTrue(page.contains("Banking Exams Mock Test Series 1") && page.contains("Reasoning Mock 1"));
            assertFalse(page.contains("General Awareness Mock 1"));

            // The score URL carries the chosen answer per question, and the server grades them as
            // 1 of 3.
            String score = "http://exams.example/mock-test/score?test=1&q101=1012&q102=1021";
            assertTrue(fetch(score).contains("Score: 1/3"));
            assertFalse(mock.isFinishing());
            // Handing the score URL to the WebViewClient closes the mock-test screen.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, score);
            assertTrue(mock.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** The course's test list as PurchasedSubjectListActivity shows it for ShowPurchasedCourse.MOCK_TEST. */
    private static Activity openTestList() {
        // amount "0" opens the list as a bought course.
        return AppDriver.start(PurchasedSubjectListActivity.class, new Intent()
                .putExtra("ShowPurchasedCourse", PurchasedSubjectListActivity.ShowPurchasedCourse.MOCK_TEST)
                .putExtra("course_id", "131").putExtra("amount", "0").putExtra("notice", "Mock tests every week")
                .putExtra("screen_name", "Mock Test").putExtra("course_name", "Banking Exams Mock Test Series 1"));
    }

    private static Activity attempt(Activity list, int row) {
        RecyclerView tests = list.findViewById(R.id.RecyclerView);
        // getChildAt counts attached rows only, so row must be on screen.
        tests.getChildAt(row).findViewById(R.id.btnAttempt).performClick();
        AppDriver.settle();
        return AppDriver.follow(list);
    }

    /** The item of the outer list on screen. */
    private static View current(Activity screen) {
        RecyclerView pages = screen.findViewById(R.id.RecyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        // findFirstVisibleItemPosition selects the question page on screen, and its view holds
        // that question's choices.
        return layout.findViewByPosition(layout.findFirstVisibleItemPosition());
    }

    private static void choose(Activity test, int choice) {
        RecyclerView choices = current(test).findViewById(R.id.RecyclerView);
        choices.getChildAt(choice).findViewById(R.id.LL).performClick();
        AppDriver.settle();
    }

    private static Activity submit(Activity test) {
        // On the last question btnNext shows SUBMIT TEST and opens a confirmation; its positive
        // button submits.
        test.findViewById(R.id.btnNext).performClick();
        AppDriver.settle();
        ((androidx.appcompat.app.AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        return AppDriver.follow(test);
    }

    private static int background(View choice) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // colors are compared by resource id.
        return shadowOf(choice.findViewById(R.id.LL).getBackground()).getCreatedFromResId();
    }

    /** GET through the stub server (which answers over plain http), with spaces escaped as a WebView does. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url.replace(" ", "%20").replaceFirst("^https:", "http:")).openStream()) {
            // The whole body is read and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
