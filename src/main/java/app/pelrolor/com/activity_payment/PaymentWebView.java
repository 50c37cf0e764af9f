package app.pelrolor.com.activity_payment;

public interface PaymentWebView {

        void startHomeActivity();

        void startActivityPurchaseCourse(String purpose, String benefits, String course_type);

        void loadUrl(String url);

        void setWebViewClient();

        void exitPaymentScreen();
}
