/*
 * Shows a web page in a full-screen WebView with JavaScript enabled, loading the address from
 * Constants.getFAQUrl(). A progress dialog is shown when a page starts or a link is followed. It
 * is hidden when the page finishes or an error arrives.
 */
package app.pelrolor.com.activity_faq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Constants;

public class FaqActivity extends AppCompatActivity {

    private SharedPref sharedPref = AppController.getSharedPrefInstance();

    private WebView webView;

    private String url;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_faq);

        // The dialog must exist before setWebViewClient runs, because the client's callbacks use
        // it.
        progressDialog=new ProgressDialog(this);

        initView();

        // url has to be set here before loadUrl(url) below. The client is also installed before
        // loading, so the start and finish of the first page reach it.
        handleIntent(getIntent());

        setWebViewClient();

        loadUrl(url);
    }

    private void setScreenData() {

    }

    private void initView() {
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private void handleIntent(Intent intent){
        url = Constants.getFAQUrl();
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void setWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                progressDialog.showProgressDialog();
                // Returning the default lets this WebView load the link itself instead of handing
                // it to another app. onPageStarted then shows the dialog again.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Loading about:blank afterwards starts and finishes a new page, so the dialog is
                // shown and hidden once more.
                progressDialog.hideProgressDialog();
                // Only a failed page load blanks the page, not a failed image or script of it.
                if (request.isForMainFrame())
                    view.loadUrl("about:blank");
            }
        });
    }
}
