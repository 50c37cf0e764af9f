/*
 * Sends one finished test's result to the server as a JSON POST. The user id comes from shared
 * preferences under u_id, read at call time, and is combined with the test id, the correct-answer
 * count and the question total.
 */
package app.pelrolor.com.activity_test.presenter;

import android.content.Context;

import app.pelrolor.com.activity_test.TestResultView;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class TestResultPresenter implements ITestResultPresenter {

    private Context context;
    private TestResultView view;
    private SharedPref sharedPref;

    public TestResultPresenter(Context context, TestResultView view) {
        this.context = context;
        this.view = view;
        this.sharedPref = AppController.getSharedPrefInstance();
    }

    /**
     * It adds test result to server.
     *
     * @param test_id
     * @param correct_ans
     * @param total_questions
     */
    @Override
    public void addTestResult(int test_id, double correct_ans, int total_questions) {

        try {
            JSONObject jsonObject = new JSONObject();
            // correct_ans is a double, so it is written as a JSON number such as 7.0; the question
            // total goes under the key total_question.
            jsonObject.put("user_id", sharedPref.getInt("u_id"));
            jsonObject.put("test_id", test_id);
            jsonObject.put("correct_ans", correct_ans);
            jsonObject.put("total_question", total_questions);
            // toString(1) pretty-prints the body with one space of indent per level; JSON ignores
            // that whitespace, so the fields sent are the same.
            String jsonRequest = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.AddTestResult(), jsonRequest,
                    "addTestResult", new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });

        } catch (JSONException e) {
        }

    }

}
