/*
 * Operations the test screen implements and passes to TestPresenter: description or empty states,
 * question pager, labels, countdown, confirmation and submission.
 */
package app.pelrolor.com.activity_test;

import app.pelrolor.com.model.Questions;

import java.util.ArrayList;

public interface TestView {
    void setQuestionsAdapter(ArrayList<Questions> questionsList);

    void setQuestionNumber(String qNumber);

    void buttonPrevious(String text);

    void buttonNext(String text);

    void dialogConfirmation();

    void finishTest();

    void noDataAvailable();

    void noAttemptLeft();

    void startCountDown(int intervalTime);

    void setDescription(String longDesc);
}
