/*
 * Callbacks a presenter uses to drive the notes list screen: showing messages, changing the title
 * and purchase button, and opening the next screens or closing this one.
 */
package app.pelrolor.com.activity_notes_list;

import app.pelrolor.com.model.Arguments;

public interface NotesListView {

    void toast(String text);
    void setTitle(String title);

    void setTitleVisibilityGone();
    void setPurchaseAmount(String string);
    void purchaseButtonGone();
    void startPdfViewerActivity(String url);
    void startSubjectDetailsActivity(String course_id, String subject_id, String type);
    void startInstamojoActivity(String course_id, String amount, String purpose);
    void finishActivity();
    Arguments getArguments();

}
