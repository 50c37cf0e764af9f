/*
 * Shows a payment page in a WebView for the url and transaction id passed by
 * PaymentActivity.callPaymentPayWeb. onCreate needs its steps in order: the presenter and dialog
 * builder must exist before the exit dialog is built, and the extras must be read before the
 * client is set and the presenter loads the url. Back and the toolbar home button only open an
 * exit dialog, and confirming hands the transaction id to the presenter's status check.
 * exitPaymentScreen is the only path to the normal back behaviour.
 */
package app.pelrolor.com.activity_payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_payment.presenter.PaymentWebViewImpl;
import app.pelrolor.com.activity_payment.presenter.PaymentWebViewPresenter;
import app.pelrolor.com.activity_purchase_course.PurchaseCourseActivity;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.utils.Constants;

public class PaymentWebViewActivity extends AppCompatActivity implements PaymentWebView {
    private WebView webView;

    private PaymentWebViewImpl presenter;

    private AlertDialog.Builder builder;

    private AlertDialog alert;

    private String url, transaction_id;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web_view);
        // This activity is passed as both constructor arguments. The presenter's loadUrl,
        // showProgressDialog and hideProgressDialog then drive the page and its loading indicator.
        presenter = new PaymentWebViewPresenter(this, this);
        builder = new AlertDialog.Builder(this);
        initView();
        setExitDialog();
        handleIntent(getIntent());
        setWebViewClient();
        presenter.loadUrl(url);
    }

    private void initView() {
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, popup and multi-window behaviour for the payment page come from the
        // Constants flags, and the custom user agent is set only when IS_DESKTOP is on.
        webSettings.setJavaScriptEnabled(Constants.isJavaScriptEnabled);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(Constants.isJavaScriptCanOpenWindowsAutomatically);
        webSettings.setSupportMultipleWindows(Constants.isSupportMultipleWindows);
        if (Constants.IS_DESKTOP) {
            webSettings.setUserAgentString(Constants.PAY_USER_AGENT);
        }
    }

    private void handleIntent(Intent intent) {
        url = intent.getStringExtra("url");
        transaction_id = intent.getStringExtra("transaction_id");
    }

    /**
     * The dialog is built once and reused on each back press. It cannot be cancelled, so the user
     * must pick Yes or No.
     */
    private void setExitDialog() {
        builder.setMessage("Do you want to exit from payment screen?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Yes does not close the screen itself. It asks the presenter to check the
                        // status of transaction_id, and closing is left to exitPaymentScreen.
                        presenter.checkLastPaymentRequestStatus(transaction_id);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alert = builder.create();
        alert.setTitle("Payment screen");
    }

    private void showExitDialog() {
        alert.show();

    }

    @Override
    public void exitPaymentScreen() {
        // Calls super because this class's onBackPressed only shows the dialog; calling it here
        // would reopen the dialog instead of closing the screen.
        super.onBackPressed();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            // The default result is returned, so the WebView still loads the link itself; this
            // override only shows progress.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                presenter.showProgressDialog();
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                presenter.showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                presenter.hideProgressDialog();
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Hides the indicator on a failed request too, so an error does not leave it on
                // screen.
                presenter.hideProgressDialog();
                // Only a failed page load blanks the page, not a failed image or script of it.
                if (request.isForMainFrame())
                    view.loadUrl("about:blank");

            }

        });
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through the same exit dialog as back. True is returned for every
        // item, so all selections count as handled here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void startHomeActivity() {
        // Clears cached Volley responses and restarts at login in a new task with the back stack
        // cleared.
        AppController.getInstance().clearAllVolleyCache();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void startActivityPurchaseCourse(String title, String course_type, String payment_type) {
        // Opens the purchase course screen with the given title and types, and always asks it to
        // refresh the home screen.
        startActivity(new Intent(this, PurchaseCourseActivity.class)
                .putExtra("title", title)
                .putExtra("course_type", course_type)
                .putExtra("payment_type", payment_type)
                .putExtra("refresh_home_screen", true)
        );
    }


}
