/*
 * Callbacks through which the notes presenter drives NotesFragment: messages, empty-state text,
 * the list and opening a PDF.
 */
package app.pelrolor.com.fragment_chapter;

import app.pelrolor.com.model.Notes;

import java.util.ArrayList;

public interface NotesView {

    void toast(String msg);

    void setDataNotAvailable(String message);

    void setTitleVisibilityGone();

    void setNotesRV(ArrayList<Notes> notesArrayList);

    void startPdfViewerActivity(String notes_url);

}
