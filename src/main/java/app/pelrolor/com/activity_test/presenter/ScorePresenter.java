/*
 * Fetches the best scores for one test and hands them to a ScoreView. setScoreAdapter sends a GET
 * request, and its callback turns the raw response into Score objects, so results reach the view
 * later through the callback rather than as a return value.
 */
package app.pelrolor.com.activity_test.presenter;

import android.content.Context;

import app.pelrolor.com.activity_test.ScoreView;
import app.pelrolor.com.model.Score;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;

import java.util.ArrayList;

public class ScorePresenter implements IScorePresenter {

    private Context context;
    private ScoreView view;

    public ScorePresenter(Context context, ScoreView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * This method return best score.
     *
     * @param test_id
     */
    @Override
    public void setScoreAdapter(int test_id) {
        // The test id is appended straight to the base URL, so test_id 5 gives the GetBestScore
        // path followed by 5.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetBestScore() + test_id,
                "getBestScore", new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<Score> scoreArrayList = new Score(response).GetArrayList();
                        // An empty parsed list and a failed request both end in noDataFound, so
                        // the view cannot tell them apart.
                        if (scoreArrayList.size() > 0) {
                            view.setScoreAdapter(scoreArrayList);
                        } else {
                            view.noDataFound();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        view.noDataFound();
                    }
                });
    }

}
