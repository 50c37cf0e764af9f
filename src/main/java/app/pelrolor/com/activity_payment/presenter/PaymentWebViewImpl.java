/*
 * Presenter operations the payment screen calls: URL loading, progress dialog, payment status
 * check.
 */
package app.pelrolor.com.activity_payment.presenter;

public interface PaymentWebViewImpl {
    void loadUrl(String url);
    void showProgressDialog();
    void hideProgressDialog();
    void checkLastPaymentRequestStatus(String req_id);
}
