/*
 * Shows the terms-and-conditions page in a WebView, with a checkbox below it for agreeing. Ticking
 * the box stores the agreement in SharedPref, opens the login screen and closes this one. onCreate
 * keeps a fixed order: the URL is set before loading, and the WebViewClient is installed before
 * loadUrl so the first page load drives the progress dialog. A caller can pass the
 * "is_checkbox_gone" extra to show the page for reading only.
 */
package app.pelrolor.com.activity_terms_and_conditions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Constants;

public class TermsAndConditions extends AppCompatActivity {

    private String url;
    private WebView webView;
    private CheckBox checkBox;
    private SharedPref sharedPref = AppController.getSharedPrefInstance();
    private ProgressDialog progressDialog;
    private boolean is_checkbox_visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_terms_and_conditions);
        progressDialog = new ProgressDialog(this);

        initView();
        // The intent is not read; the URL always comes from Constants. This has to run before
        // loadUrl(url), which would otherwise get null.
        handleIntent(getIntent());
        // Installed before the first load so onPageStarted and onPageFinished fire for it.
        setWebViewClient();
        loadUrl(url);
        setCheckBoxListener();
        // Reads the extra from getIntent() directly, after the page has started loading.
        setScreenData();
    }

    private void initView() {
        checkBox = findViewById(R.id.checkBox);
        webView = findViewById(R.id.webView);
        // JavaScript is enabled before any page is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void setScreenData() {
        // Defaults to false, so the checkbox stays visible when the extra is missing.
        boolean is_checkbox_gone = getIntent().getBooleanExtra("is_checkbox_gone", false);
        if (is_checkbox_gone) {
            checkBox.setVisibility(View.GONE);
        }
    }

    private void handleIntent(Intent intent) {
        url = Constants.getTermsAndConditionsUrl();
    }

    private void setCheckBoxListener() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Stores 1 under "user_agreement". Unticking does nothing, and the screen
                    // closes after the first tick.
                    sharedPref.saveInt("user_agreement", 1);
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    private void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    private void setWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                progressDialog.showProgressDialog();
                // The super call returns false, so the WebView itself loads the clicked link; the
                // dialog covers the time until that page finishes or fails.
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
                // Hidden on error as well, so a failed load does not leave the dialog up.
                progressDialog.hideProgressDialog();
                // A failed page load is replaced with a blank page; a failed image or script is not.
                if (request.isForMainFrame())
                    view.loadUrl("about:blank");
            }
        });
    }

    /**
     * Used with a class instead of an Intent. finish() takes this screen off the back stack, so
     * Back from login does not come back here.
     */
    private void startActivity(Class activityClass) {
        startActivity(new Intent(this, activityClass));
        finish();
    }
}
