/*
 * Declares calls for a test screen: countdown start, question loading, question numbering.
 */
package app.pelrolor.com.activity_test.presenter;

public interface ITestPresenter {

    void startCountDown(int timer);

    void setQuestionsAdapter(int test_id, int attempt);

    void setQuestionNumber(String questionNumber);

}
