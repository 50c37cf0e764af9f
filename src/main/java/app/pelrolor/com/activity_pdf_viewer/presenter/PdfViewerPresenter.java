/*
 * Loads PDFs for the PDF screen and manages their files. The local path is the view's storage
 * directory plus the last segment of the URL. loadPdfFile shows an existing file at that path or
 * else downloads it with PRDownloader, showing byte progress in the dialog. Whichever file was
 * last shown is kept in pdfFile, so that deleteFile can remove it and close the screen.
 * openWebFromURL hands a URL to any app that handles ACTION_VIEW. An inner AsyncTask gives a
 * second, stream-based download that writes to the same path.
 */
package app.pelrolor.com.activity_pdf_viewer.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import app.pelrolor.com.activity_pdf_viewer.PdfViewerView;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.utils.Utils;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PdfViewerPresenter implements ImplPdfViewer {
    private Context context;
    private PdfViewerView view;
    private ProgressDialog progressDialog;
    /**
     * Assigned only in loadPdfFile's download branch; the inner task's onPostExecute builds its
     * file path from this field.
     */
    private String url;
    /**
     * Stays null until a file has been shown or downloaded, and deleteFile does nothing while it
     * is null.
     */
    private File pdfFile;

    public PdfViewerPresenter(PdfViewerView view, Context context){
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
    }

    @Override
    public void toast(String message) {
        view.toast(message);
    }

    @Override
    public void loadPdfFile(String url) {
        // The path depends only on the last URL segment, so two URLs ending in the same file name
        // share one local file.
        File file = new File(view.getRootDirPath(), view.getFileName(url));
        if (file.exists()) {
            view.showPdfFromFile(file);
            pdfFile = file;
        } else {
            this.url = url;
            downloadFileFromURL(url);
        }
    }

    @Override
    public void showProgressDialog() {
        progressDialog.showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.hideProgressDialog();
    }

    @Override
    public void downloadFileFromURL(String url) {
        // Computed before the download starts so that the completion callback shows the same path
        // handed to PRDownloader.
        final File downloadFile = new File(view.getRootDirPath(), view.getFileName(url));
        // Switches the dialog into percentage mode, which the progress listener then updates.
        progressDialog.showPercentage();

        PRDownloader.download(url, view.getRootDirPath(), view.getFileName(url))
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // A cancelled download only closes the dialog; no file is shown and
                        // pdfFile keeps its earlier value.
                        progressDialog.hideProgressDialog();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(com.downloader.Progress progress) {
                        // Utils formats the downloaded and total byte counts into the text shown
                        // in the dialog.
                        progressDialog.updatePercentage(Utils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        progressDialog.hideProgressDialog();
                        view.showPdfFromFile(downloadFile);
                        // Recorded only after a finished download, so a failed download cannot be
                        // the target of deleteFile.
                        pdfFile = downloadFile;
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // On error only the dialog is closed; pdfFile and the view stay unchanged.
                        progressDialog.hideProgressDialog();
                    }

                });
    }

    @Override
    public void deleteFile() {
        if(pdfFile != null && pdfFile.exists()){
            pdfFile.delete();
            // Closes the screen after deletion, since the file it showed no longer exists.
            view.onBackPressed();
            AppController.getInstance().ToastShort("File deleted");
        }
    }

    @Override
    public void openWebFromURL(String url) {
        // Uri.parse accepts any string; whether something opens depends on which installed app
        // handles the resulting view intent.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Takes the file URL as its first argument and writes to the same directory and file name
     * scheme as the PRDownloader path.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.showPercentage();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // getting file length
                int lengthOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(view.getRootDirPath()+"/"+view.getFileName(f_url[0]));

                // The stream is read in 1 KB chunks through an 8 KB buffered stream.
                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream; for example, after 512 of 2048 bytes the
                // published progress is "25".
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure is only logged; doInBackground still returns null, so onPostExecute
                // runs and tries to show the file anyway.
                Logger.Logger_e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.updatePercentage(progress[0]);
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.hideProgressDialog();
            // The path comes from the presenter's url field, not from the task's argument, so the
            // two must name the same file.
            File downloadFile = new File(view.getRootDirPath(), view.getFileName(url));
            view.showPdfFromFile(downloadFile);
        }
    }
}
