/*
 * Lists the user's payment transactions and lets the user recheck the status of one. onCreate
 * binds the views and asks the presenter for the first load, and the presenter answers with either
 * setMyTransactionAdapter, which builds the adapter, or noDataFound. A CHECK click on a row sends
 * that row's transaction id to the presenter. Once a credited status has been recorded, the
 * presenter calls updateMyTransactionAdapter to reload, and the new list reaches the existing
 * adapter through updateMyTransactionList.
 */
package app.pelrolor.com.activity_my_transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_my_transaction.presenter.IMyTransactionPresenter;
import app.pelrolor.com.activity_my_transaction.presenter.MyTransactionPresenter;
import app.pelrolor.com.adapter.PaymentAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Payment;

import java.util.ArrayList;

public class MyTransactionActivity extends AppCompatActivity implements MyTransactionView {

    private final String TAG = MyTransactionActivity.class.getSimpleName();
    private LinearLayout LL_Blank;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private RecyclerView recyclerView;
    private ArrayList<Payment> paymentArrayList;
    private PaymentAdapter mAdapter;
    private IMyTransactionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transaction);

        // The activity serves as both the view and the Context for the presenter.
        presenter = new MyTransactionPresenter(this, this);
        LL_Blank = findViewById(R.id.LL_Blank);
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        recyclerView = findViewById(R.id.RecyclerView);
        // Called after every findViewById, since the presenter's callbacks show and hide these
        // views; false marks the first load, which builds a new adapter and shows no presenter
        // dialog.
        presenter.setMyTransactionAdapter(false);
    }

    @Override
    public void noDataFound() {
        LL_Blank.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMyTransactionAdapter(ArrayList<Payment> payment) {
        // Kept in a field so the click listener reads the current list; updateMyTransactionList
        // replaces it, so a clicked position indexes the latest data.
        paymentArrayList = payment;
        recyclerView.setVisibility(View.VISIBLE);
        LL_Blank.setVisibility(View.GONE);

        mAdapter = new PaymentAdapter(paymentArrayList, new onClickItemListener() {
            @Override
            public void onClick(int pos, String action) {
                switch (action) {
                    case "CHECK":
                        // Rows without a transaction id are ignored, and any action other than
                        // CHECK has no effect.
                        if (paymentArrayList.get(pos).getTransaction_id() != null && !paymentArrayList.get(pos).getTransaction_id().isEmpty()) {
                            presenter.checkPaymentStatus(paymentArrayList.get(pos).getTransaction_id());
                        }
                        break;
                }
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyTransactionActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateMyTransactionAdapter() {
        // Reached only after a CHECK click, so mAdapter already exists by the time
        // updateMyTransactionList runs.
        presenter.setMyTransactionAdapter(true);
    }

    @Override
    public void updateMyTransactionList(ArrayList<Payment> payment) {
        paymentArrayList = payment;
        // Reuses the existing adapter instead of building a new one.
        mAdapter.notifyDataChanged(paymentArrayList);
    }

}
