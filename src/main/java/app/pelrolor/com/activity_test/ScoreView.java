/*
 * Callbacks through which score loading reports no data or a list.
 */
package app.pelrolor.com.activity_test;

import app.pelrolor.com.model.Score;

import java.util.ArrayList;

public interface ScoreView {

    void noDataFound();

    void setScoreAdapter(ArrayList<Score> score_list);
}
