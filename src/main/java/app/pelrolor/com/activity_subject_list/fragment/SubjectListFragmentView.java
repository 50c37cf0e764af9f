/*
 * Contract the subject-list fragment implements for its presenter: showing a message, empty or
 * loaded subject lists and list updates, setting or hiding the purchase button, and opening
 * subject details or the syllabus, or finishing the host.
 */
package app.pelrolor.com.activity_subject_list.fragment;

import app.pelrolor.com.model.Subject;

import java.util.ArrayList;

public interface SubjectListFragmentView {

    void toast(String message);

    void noDataAvailable();

    void setSubjectRV(ArrayList<Subject> subjectArrayList, String type);

    void notifyDataChanged(ArrayList<Subject> subjectArrayList);

    void setPurchaseAmount(String amount);

    void purchaseButtonGone();


    void startSubjectDetailsActivity(String course_id, String subject_id,String type,String course_name,String subject_name);

    void startSyllabusActivity(String course_id, String amount, String course_name);

    void finishActivity();

}
