/*
 * Actions the syllabus screen requests: load a course syllabus, set up the purchase button, and
 * start the demo checkout.
 */
package app.pelrolor.com.activity_syllabus.presenter;

public interface ISyllabusPresenter {

    void setSyllabusRV(String course_id);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void setPurchaseAmount(String purchaseAmount);

    void hideButtonPurchase(String amount);
}
