/*
 * Presenter calls made by the notes screen: load a course's notes and open one note's PDF.
 */
package app.pelrolor.com.activity_free_notes.presenter;

public interface IFreeNotesPresenter {

    void setNotesRV(String course_id);
    void startPdfViewerActivity(String notes_url);

}
