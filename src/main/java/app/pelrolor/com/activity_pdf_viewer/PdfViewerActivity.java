/*
 * Shows a PDF, whose URL comes from the "notes_url" intent extra, inside a WebView through
 * Google's embedded document viewer. It keeps a progress dialog up from the start of loading until
 * the page finishes. The download menu item asks the presenter to open the URL in an external app.
 * As the presenter's view, it also provides the callbacks the presenter relies on: toasts, the
 * storage directory, file names from URLs and storage permission requests. A granted result for
 * the REQUEST code makes the presenter download the file.
 */
package app.pelrolor.com.activity_pdf_viewer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_pdf_viewer.presenter.ImplPdfViewer;
import app.pelrolor.com.activity_pdf_viewer.presenter.PdfViewerPresenter;
import app.pelrolor.com.logger.Logger;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;

public class PdfViewerActivity extends AppCompatActivity implements PdfViewerView{
    private final String TAG = PdfViewerActivity.class.getSimpleName();
    WebView mWebView;
    private String file_url;
    /**
     * This is the only request code that onRequestPermissionsResult handles;
     * isStoragePermissionGranted asks with code 1 instead.
     */
    private static final int REQUEST = 112;
    private static String dirPath;

    ImplPdfViewer presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        mWebView = findViewById(R.id.webView);

        // Set on each onCreate; the field is static, so all instances share the last value
        // written.
        dirPath = getRootDirPath();
        presenter = new PdfViewerPresenter(PdfViewerActivity.this, this);
        // loadPdfFile calls contains on this value, so the extra must be present.
        file_url = getIntent().getStringExtra("notes_url");

        loadPdfFile(file_url);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Home works like back; every other item, including unknown ones, is reported as handled.
        switch (id){
            case android.R.id.home :
                super.onBackPressed();
                return true;
            case R.id.menu_download :
                // Opens the URL in an external app rather than downloading it inside this screen.
                presenter.openWebFromURL(file_url);
                return true;
            default:return true;
        }

    }

    @Override
    public void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadPdfFile(String url) {
        presenter.showProgressDialog();
        // Turned on before the page loads so the viewer page's scripts can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        String pageUrl="https://docs.google.com/gview?embedded=true&url=" + url;
        // Any URL containing the Drive host is loaded directly; all others are passed to the
        // viewer as its url parameter.
        if(!url.contains("drive.google.com")){
            pageUrl="https://docs.google.com/gview?embedded=true&url=" + url;
        }else{
            pageUrl=url;
        }
        mWebView.loadUrl(pageUrl);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened at the start of loadPdfFile.
                presenter.hideProgressDialog();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the WebView is replaced with a blank page instead of the error
                // content.
                mWebView.loadUrl("about:blank");
            }
        });
    }

    @Override
    public boolean isStoragePermissionGranted() {
        // Returns true if the permission is already granted; otherwise it starts an asynchronous
        // request and returns false at once, before the user has answered.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Logger.Logger_i(TAG,"Permission is granted");
            return true;
        } else {
            Logger.Logger_i(TAG,"Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    @Override
    public void askStoragePermission(){
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST: {
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.downloadFileFromURL(file_url);
                } else {
                    presenter.toast("The "+getResources().getString(R.string.app_name) + " was not allowed to write in your storage");
                }
                break;
            }
        }
    }

    @Override
    public String getRootDirPath() {
        // Uses the first app-specific external files directory while external storage is mounted,
        // and the internal files directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = ContextCompat.getExternalFilesDirs(getApplicationContext(),
                    null)[0];
            return file.getAbsolutePath();
        } else {
            return getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }

    /**
     * Downloads url into dirPath/fileName with PRDownloader and passes the finished file to
     * showPdfFromFile.
     */
    private void downloadPdfFromInternet(String url, final String dirPath, final String fileName) {
        PRDownloader.download(url, dirPath, fileName)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        File downloadFile = new File(dirPath, fileName);
                        showPdfFromFile(downloadFile);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Toast.makeText(getApplicationContext(), "Error in downloading file : $error", Toast.LENGTH_LONG).show();
                    }
                });

        PRDownloader.download(url, dirPath, fileName)
                .build();
    }

    @Override
    public String getFileName(String url) {
        // Returns the text after the last slash: for example "a/b/notes.pdf" gives "notes.pdf", a
        // URL ending in "/" gives "", and a string with no slash is returned whole.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Override
    public void showPdfFromFile(File file) {

    }

    @Override
    public void onBackPressed() {
        // Listed in PdfViewerView so the presenter can close this screen, for example after
        // deleting the file.
        super.onBackPressed();
    }
}
