/*
 * Operations the result screen implements and passes to its presenter: score, question pager, page
 * counter and button labels.
 */
package app.pelrolor.com.activity_test;

import app.pelrolor.com.model.Questions;

import java.util.ArrayList;

public interface TestResultView {
    void setScore(String score);
    void setQuestionsAdapter(ArrayList<Questions> questionsList);
    void setQuestionNumber(String qNumber);
    void buttonPrevious(String text);
    void buttonNext(String text);
}
