/*
 * Shows a course's time table in a list and offers one button that records a demo checkout through
 * the presenter and then opens the subject list. onCreate reads the course id, amount and purpose
 * from the launching intent, then asks the presenter to load the table, label the button and hide
 * it for a zero amount. The presenter answers through the TimeTableView methods. Loading is
 * asynchronous, so the list or the no-data message appears after onCreate returns.
 */
package app.pelrolor.com.activity_time_table;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.activity_time_table.presenter.ITimeTablePresenter;
import app.pelrolor.com.activity_time_table.presenter.TimeTablePresenter;
import app.pelrolor.com.adapter.TimeTableAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.TimeTable;

import java.util.ArrayList;

public class TimeTableActivity extends AppCompatActivity implements TimeTableView, View.OnClickListener {

    private ITimeTablePresenter presenter;

    /**
     * Copied from the launching intent in handleIntent and reused unchanged when the button is
     * clicked.
     */
    private String course_id, amount, purpose;

    private RecyclerView recyclerView;
    private TimeTableAdapter timeTableAdapter;
    private ArrayList<TimeTable> timeTableArrayList;

    private TextView tvNoDataAvailable;
    private ProgressBar progressBar;
    private Button btnPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);

        presenter = new TimeTablePresenter(this, this);

        // Views must be bound and the extras read before the presenter calls below, since those
        // calls use course_id and amount and their callbacks touch btnPurchase, progressBar and
        // the list.
        initView();
        handleIntent(getIntent());

        presenter.setTimeTableRV(course_id);
        presenter.setPurchaseAmount(amount);
        presenter.hideButtonPurchase(amount);

    }

    /**
     * This method initialise variables.
     */
    private void initView() {
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.RecyclerView);
        btnPurchase = findViewById(R.id.btnPurchase);
        btnPurchase.setOnClickListener(this);
    }

    /**
     * This method handles intent.
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        course_id = intent.getStringExtra("course_id");
        amount = intent.getStringExtra("amount");
        purpose = intent.getStringExtra("purpose");
    }

    /**
     * This method hide purchase button.
     */
    @Override
    public void hideButtonPurchase() {
        // GONE also removes the button's space from the layout; the presenter calls this only for
        // an amount of exactly 0.
        btnPurchase.setVisibility(View.GONE);
    }

    /**
     * This method sets the purchase button text.
     *
     * @param amount
     */
    @Override
    public void setPurchaseAmount(String amount) {
        btnPurchase.setText("Watch Demo Videos");
    }


    /*******************************************************
     * RecyclerView methods.
     **********************************************************/

    @Override
    public void noDataFoundRV() {
        // The message takes the place of the progress bar when loading fails or returns nothing.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setTimeTableRV(ArrayList<TimeTable> timeTableArrayList) {

        this.timeTableArrayList = timeTableArrayList;

        progressBar.setVisibility(View.GONE);

        // A new adapter and layout manager are built on each call, replacing any earlier list.
        timeTableAdapter = new TimeTableAdapter(timeTableArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String type) {
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(timeTableAdapter);

    }

    /**
     * This method starts SubjectListActivity.
     *
     * @param course_id
     * @param amount
     * @param purpose
     */
    @Override
    public void startSubjectListActivity(String course_id, String amount, String purpose) {
        // The purpose string is forwarded under the course_name key, not purpose.
        startActivity(new Intent(this, SubjectListActivity.class)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", purpose));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        // Returning true marks every menu item as handled, not only home.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnPurchase) {
            // Routing through the presenter lets it post the demo checkout before this activity's
            // startSubjectListActivity runs.
            presenter.startSubjectListActivity(course_id, amount, purpose);
        }
    }

}
