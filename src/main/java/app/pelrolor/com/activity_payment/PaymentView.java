/*
 * Callbacks a presenter uses to drive the checkout screen: prefill and mark errors on the form,
 * show the coupon result, hand off to Razorpay Checkout or a web payment page, show the purchased
 * summary and status, and move to login or purchased courses.
 */
package app.pelrolor.com.activity_payment;

public interface PaymentView {
    void toast(String msg);

    void setCredentials(String name, String amount, String purpose, String number);

    void callPaymentPayWeb(String url, String transaction_id);

    void formError(String edittext);

    void startHomeActivity();

    void applyCoupon(float discount);

    void showPurchasedScreen(String user_id, String email, String payment_date, String purpose, String amount, String payment_id);

    void checkPaymentStatus(String status);

    void startActivityPurchaseCourse(String title, String course_type, String payment_type);

    void startRazorPayActivity(String payment_id,
                               String email, String contact_number, String amount,
                               String purpose, String name, String razorpay_key_id, String transaction_id);
}
