/*
 * Callbacks a presenter uses to drive the web payment screen: load a page, exit, or move onward.
 */
package app.pelrolor.com.activity_payment;

public interface PaymentWebView {

        void startHomeActivity();

        void startActivityPurchaseCourse(String title, String course_type, String payment_type);

        void loadUrl(String url);

        void setWebViewClient();

        void exitPaymentScreen();
}
