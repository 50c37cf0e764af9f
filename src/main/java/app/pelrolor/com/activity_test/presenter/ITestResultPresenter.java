package app.pelrolor.com.activity_test.presenter;

/**
 * Submits one finished test's score to the server.
 */
public interface ITestResultPresenter {

    /**
     * It adds test result to server.
     *
     * @param test_id
     * @param correct_ans
     * @param total_questions
     */
    void addTestResult(int test_id, double correct_ans, int total_questions);

}
