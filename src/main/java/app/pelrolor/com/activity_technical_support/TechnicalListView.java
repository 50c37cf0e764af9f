/*
 * Callbacks the question-list presenter uses to set up refresh and filter, report no data, stop
 * loading, and deliver or replace question batches.
 */
package app.pelrolor.com.activity_technical_support;

import app.pelrolor.com.model.TechnicalQuestions;

import java.util.ArrayList;

public interface TechnicalListView {
    void PullToRefresh();

    void setSpinnerAdapter();

    void noDataFoundRV();

    void stopLoading();

    void setTechnicalQuestionsList(ArrayList<TechnicalQuestions> technicalQuestionsArrayList);

    void updateTechnicalQuestionsList(ArrayList<TechnicalQuestions> technicalQuestionsArrayList);
}
