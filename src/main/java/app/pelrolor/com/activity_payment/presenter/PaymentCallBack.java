/*
 * Lets PaymentPresenter hand a new gateway order id back to its owner.
 */
package app.pelrolor.com.activity_payment.presenter;

public interface PaymentCallBack {
    public void transactionID(String transactionID);
    public void paymentID(String paymentID);
}
