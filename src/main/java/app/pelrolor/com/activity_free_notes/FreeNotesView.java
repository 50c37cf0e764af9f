/*
 * Callbacks the notes screen offers its presenter: show loaded notes, show the empty state, or
 * open a PDF.
 */
package app.pelrolor.com.activity_free_notes;

import app.pelrolor.com.model.Notes;

import java.util.ArrayList;

public interface FreeNotesView {

    void initView();
    void noDataFound();
    void handleIntent();
    void setNotesRV(ArrayList<Notes> notesArrayList);
    void startPdfViewerActivity(String notes_url);

}
