/*
 * Presenter contract for the subject details screen, with a single operation that shows a message.
 */
package app.pelrolor.com.activity_subject_details.presenter;

public interface ImplSubjectDetails {
    void toast(String message);

}
