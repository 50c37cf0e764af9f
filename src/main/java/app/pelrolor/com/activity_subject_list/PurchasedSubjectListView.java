/*
 * Contract for the purchased-content screen: show a notice, supply its arguments, and choose which
 * content page to display.
 */
package app.pelrolor.com.activity_subject_list;

import app.pelrolor.com.model.Arguments;

public interface PurchasedSubjectListView {
    void setNotice(String message);
    Arguments getArguments();
    void setPurchasedCourse(PurchasedSubjectListActivity.ShowPurchasedCourse showPurchasedCourse);
}
