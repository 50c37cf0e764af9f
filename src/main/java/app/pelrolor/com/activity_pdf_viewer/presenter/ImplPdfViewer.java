/*
 * Actions the PDF screen delegates to its presenter: dialog, messages, loading, downloading,
 * deleting, opening externally.
 */
package app.pelrolor.com.activity_pdf_viewer.presenter;

public interface ImplPdfViewer {
    void showProgressDialog();
    void hideProgressDialog();
    void toast(String message);
    void loadPdfFile(String url);
    void downloadFileFromURL(String url);
    void deleteFile();
    void openWebFromURL(String url);
}
