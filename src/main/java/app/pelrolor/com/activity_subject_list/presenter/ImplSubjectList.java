package app.pelrolor.com.activity_subject_list.presenter;

public interface ImplSubjectList {
    void toast(String message);
    void setNotice(String paramsQuery);
    void setSubjectRV(String paramsQuery, String amount, boolean notify);
    void setPurchaseAmount(String amount);
    void purchaseCourse(String cc_Id);
    void startInstamojoActivity(String cc_id, String amount, String name);
    void startSubjectDetailsActivity(String subjectID, String subjectName, String cc_ID, String ccName, String purpose);
}
