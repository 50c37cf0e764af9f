/*
 * Presenter contract for a subject-list fragment: load subjects per page type, show or hide the
 * purchase amount, record a purchase, and open the subject details or syllabus screens.
 */
package app.pelrolor.com.activity_subject_list.fragment.presenter;

public interface ISubjectListFragmentPresenter {
    void toast(String message);
    void setSubjectRV(String course_id, String amount, boolean notify, String page_name);
    void setPurchaseAmount(String amount);
    void purchaseCourse(String cc_Id);
    void startSubjectDetailsActivity(String course_id, String subject_id, String type, String course_name, String subject_name);
    void startSyllabusActivity(String course_id, String amount, String course_name);
}
