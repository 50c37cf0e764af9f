/*
 * Operations the notes list screen asks of its presenter, from passing on navigation requests to
 * sending a course purchase to the server.
 */
package app.pelrolor.com.activity_notes_list.presenter;

public interface NotesListImpl {

    void toast(String text);
    void startPdfViewerActivity(String url);
    void setPurchaseAmount(String string);
    void startSubjectDetailsActivity(String course_id, String subject_id, String type);
    void startInstamojoActivity(String course_id, String amount, String purpose);
    void purchaseCourse(String course_id);
}
