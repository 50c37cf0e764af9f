/*
 * Loads the user's transactions and rechecks one transaction's payment status.
 */
package app.pelrolor.com.activity_my_transaction.presenter;

public interface IMyTransactionPresenter {
    void setMyTransactionAdapter(boolean isUpdatedList);
    void checkPaymentStatus(String transactionId);
}
