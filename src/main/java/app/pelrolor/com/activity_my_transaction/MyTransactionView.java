/*
 * Callbacks the transaction presenter uses to hand the screen a first list, a refreshed list, or
 * an empty state.
 */
package app.pelrolor.com.activity_my_transaction;

import app.pelrolor.com.model.Payment;

import java.util.ArrayList;

public interface MyTransactionView {

    void noDataFound();

    void setMyTransactionAdapter(ArrayList<Payment> paymentArrayList);

    void updateMyTransactionAdapter();

    void updateMyTransactionList(ArrayList<Payment> paymentArrayList);

}
