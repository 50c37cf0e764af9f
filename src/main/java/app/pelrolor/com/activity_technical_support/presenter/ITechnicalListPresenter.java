/*
 * Declares paged and full loading of a support request list.
 */
package app.pelrolor.com.activity_technical_support.presenter;

public interface ITechnicalListPresenter {
    void setTechnicalQuestionsList(int page_no);
    void updateTechnicalQuestionsList();
}
