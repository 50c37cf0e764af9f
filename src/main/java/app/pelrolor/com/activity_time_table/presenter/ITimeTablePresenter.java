/*
 * Time table screen requests: load a course's table, label or hide the button, navigate.
 */
package app.pelrolor.com.activity_time_table.presenter;

public interface ITimeTablePresenter {

    void hideButtonPurchase(String amount);

    void setPurchaseAmount(String amount);

    void setTimeTableRV(String course_id);

    void startSubjectListActivity(String course_id, String amount, String purpose);

}
