/*
 * Presenter contract for a subject-list activity: notices, subject loading, the purchase amount,
 * purchase recording, checkout launch, and opening subject details.
 */
package app.pelrolor.com.activity_subject_list.presenter;

public interface ImplSubjectList {
    void toast(String message);
    void setNotice(String notice);
    void setSubjectRV(String course_id, String amount, boolean notify);
    void setPurchaseAmount(String amount);
    void purchaseCourse(String cc_Id);
    void startInstamojoActivity(String cc_id, String amount, String name);
    void startSubjectDetailsActivity(String course_id, String subject_id, String type, String course_name, String subject_name);
}
