/*
 * Loads a test's questions and their answer choices from the server and passes them to a TestView;
 * the countdown and question-number calls just forward to the view. Loading takes two GET requests
 * in sequence: the choices request is only sent after the questions request returns a non-empty
 * list. The choices are then grouped onto their questions before the view gets them. Every failure
 * or empty result along the way ends in noDataAvailable.
 */
package app.pelrolor.com.activity_test.presenter;

import android.content.Context;

import app.pelrolor.com.activity_test.TestView;
import app.pelrolor.com.model.Choice;
import app.pelrolor.com.model.Questions;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

public class TestPresenter implements ITestPresenter {

    private Context context;
    private TestView view;
    private SharedPref sharedPref;

    public TestPresenter(Context context, TestView view) {
        this.context = context;
        this.view = view;
        this.sharedPref = AppController.getSharedPrefInstance();
    }

    /**
     * This method starts countDown.
     *
     * @param time
     */
    @Override
    public void startCountDown(int time) {
        view.startCountDown(time);
    }

    /**
     * This method return question with question_id and choices.
     *
     * @param test_id
     * @param attempt
     */
    @Override
    public void setQuestionsAdapter(int test_id, int attempt) {
        // The questions request comes first; its list is captured by the inner callback, which
        // fills in those same objects when the choices arrive.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetTestQuestions() + test_id,
                "getTestQuestions", new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<Questions> questionsArrayList = new Questions(response).GetArrayList();
                        if (questionsArrayList.size() > 0) {

                            // The choices for the whole test come back in one response keyed by
                            // the same test_id, not one request per question.
                            AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetQuestionsChoice() + test_id,
                                    "getQuestionChoice", new ResponseCallback() {
                                        @Override
                                        public void onResponse(String response) {

                                            ArrayList<Choice> choiceArrayList = new Choice(response).GetArrayList();

                                            if (choiceArrayList.size() > 0) {

                                                // Each question gets a fresh list holding every
                                                // choice whose que_id matches its own, in response
                                                // order. Example: questions 1 and 2 with choices for
                                                // que_id 1, 1, 2, 3 give question 1 two choices and
                                                // question 2 one, and the choice for 3 is attached
                                                // to none; a question with no match gets an empty
                                                // list.
                                                for (int i = 0; i < questionsArrayList.size(); i++) {

                                                    ArrayList<Choice> choiceArrayList1 = new ArrayList<>();

                                                    for (int j = 0; j < choiceArrayList.size(); j++) {
                                                        if (questionsArrayList.get(i).getQue_id() == choiceArrayList.get(j).getQue_id()) {
                                                            choiceArrayList1.add(choiceArrayList.get(j));
                                                        }
                                                    }
                                                    questionsArrayList.get(i).setChoices(choiceArrayList1);

                                                }

                                                // The view receives the questions in the order the
                                                // server sent them.
                                                view.setQuestionsAdapter(questionsArrayList);

                                            } else {
                                                view.noDataAvailable();
                                            }

                                        }

                                        @Override
                                        public void onError(String error) {
                                            view.noDataAvailable();
                                        }
                                    });

                        } else {
                            view.noDataAvailable();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        view.noDataAvailable();
                    }
                });
    }

    /**
     * This method sets question number.
     *
     * @param questionNumber
     */
    @Override
    public void setQuestionNumber(String questionNumber) {
        view.setQuestionNumber(questionNumber);
    }

}
