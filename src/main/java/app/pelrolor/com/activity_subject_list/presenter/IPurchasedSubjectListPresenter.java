/*
 * Presenter contract for a purchased subject list that shows a notice.
 */
package app.pelrolor.com.activity_subject_list.presenter;

public interface IPurchasedSubjectListPresenter {
    void setNotice(String notice);
}
