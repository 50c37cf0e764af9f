/*
 * Declares what the payment screen's presenter offers: filling the form, checking and confirming a
 * purchase, creating a gateway order and purchase record, settling earlier or finished payments,
 * checking coupons, and sending invoices, SMS and PDF receipts.
 */
package app.pelrolor.com.activity_payment.presenter;

public interface PaymentImpl {

    public void toast(String message);

    public void setCredentials(String amount, String purpose);

    /**
     * Takes no arguments because PaymentPresenter reads the order id left from an earlier purchase
     * out of stored preferences and settles that order itself.
     */
    public void checkLastPaymentRequestStatus();

    public void checkPaymentStatus(String cc_id);

    public void showPurchasedScreen(String course_id, String purpose, String amount, String payment_date, String payment_id);

    public void createPaymentRequest(String url, String course_id, String email, String phone,
                                     String purpose, String buyer_name, String amount, String payment_status,
                                     String referral_code, String abbr, String payment_key, String payment_secret);

    public void callPaymentPayWeb(String url, String transaction_id);

    /**
     * Validates the form and, after the user confirms, starts a new order; email, phone and
     * buyer_name are the values typed into the form.
     */
    public void purchaseCourseBegin(final String cc_id, final String email, final String phone,
                                    final String purpose, final String buyer_name, final String amount,
                                    final String payment_status, String referral_code,boolean isOffline);

    public void purchaseCourseComplete(String cc_id, String transactionId);

    public void canceledPurchasingCourse(String cc_id, String transactionId, String status);

    public void sendEmailInvoice(String studentName, String phone, String email, String paymentId, String amount, String courseName, String orderDate);

    public void applyCouponCode(String coupon, String course_id);

    public void sendPaymentSMS(String name, String phone, String email, String paymentId, String amount, String courseName, String link, String status);

    /**
     * In PaymentPresenter, is_activity_start only matters together with a Credit status, when it
     * decides whether the purchased-course screen opens.
     */
    public void updatePaymentStatus(String transaction_id, String payment_gateway_id,
                                    String payment_status, String fail_reason,
                                    boolean is_activity_start);

    /**
     * is_online chooses which of the two receipt-printing switches in Constants must be on for any
     * request to be sent.
     */
    public void downloadPDFReceipt(String transaction_id, String payment_id,
                                   String student_name, String course_name,
                                   String course_mode, String mobile_number,
                                   String branch_name, String created_date,
                                   String amount, boolean is_online);

    public void startHomeActivity();

}
