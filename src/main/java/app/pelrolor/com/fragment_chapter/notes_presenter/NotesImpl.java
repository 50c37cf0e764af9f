/*
 * Contract for the notes presenter: showing notices, loading a notes list by type, and opening a
 * PDF.
 */
package app.pelrolor.com.fragment_chapter.notes_presenter;

public interface NotesImpl {

    void toast(String msg);

    void setNotesRV(String courseId, String subjectId, String type, boolean noticeBoard);

    void startPdfViewerActivity(String pdfUrl);

}
