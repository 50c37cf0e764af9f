/*
 * Contract between the subject list screen and its presenter: callbacks to show subjects, an empty
 * state, a notice and toasts; to update the list; to set or hide the purchase button; and to open
 * chapter details or payment, or close the screen.
 */
package app.pelrolor.com.activity_subject_list;

import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Subject;

import java.util.ArrayList;

public interface SubjectListView  {
    void setSubjectRV(ArrayList<Subject> subjectList, String type);
    void noDataAvailable();
    void setNotice(String message);
    void toast(String msg);
    void finishActivity();
    Arguments getArguments();
    void notifyDataChanged(ArrayList<Subject> subjectList);
    void setPurchaseAmount(String amount);
    void purchaseButtonGone();
    void startSubjectDetailsActivity(String course_id, String subject_id, String type, String course_name, String subject_name);
    void startInstamojoActivity(String course_id, String amount, String name);
}
