/*
 * Screen callbacks the PDF presenter uses: messages, page loading, storage permission and
 * location, file naming, display and closing.
 */
package app.pelrolor.com.activity_pdf_viewer;

import java.io.File;

public interface PdfViewerView {
    void toast(String message);
    void loadPdfFile(String url);
    boolean isStoragePermissionGranted();
    void askStoragePermission();
    String getRootDirPath();
    String getFileName(String url);
    void showPdfFromFile(File file);
    void onBackPressed();
}
