package app.pelrolor.com.activity_subject_list.fragment.presenter;

public interface ISubjectListFragmentPresenter {
    void toast(String message);
    void setSubjectRV(String paramsQuery, String amount, boolean notify, String purparms);
    void setPurchaseAmount(String amount);
    void purchaseCourse(String cc_Id);
    void startSubjectDetailsActivity(String subjectID, String subjectName, String cc_ID, String ccName, String purpose);
    void startSyllabusActivity(String subjectId, String subjectName, String cc_Id);
}
