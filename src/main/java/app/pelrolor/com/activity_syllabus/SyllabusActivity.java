/*
 * Shows a course's syllabus list and a button that leads on to the course's subject list. onCreate
 * reads course_id, amount and course_name from the launching Intent, then asks SyllabusPresenter
 * to load the syllabus, set the button label and hide the button when the amount is "0". The
 * presenter answers through the SyllabusView methods here. Tapping the button makes the presenter
 * post a demo checkout record, after which this screen opens SubjectListActivity with the same
 * three extras.
 */
package app.pelrolor.com.activity_syllabus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.activity_syllabus.presenter.ISyllabusPresenter;
import app.pelrolor.com.activity_syllabus.presenter.SyllabusPresenter;
import app.pelrolor.com.adapter.SyllabusAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Syllabus;
import app.pelrolor.com.utils.MyDividerItemDecoration;

import java.util.ArrayList;

public class SyllabusActivity extends AppCompatActivity implements SyllabusView, View.OnClickListener {

    private ISyllabusPresenter presenter;
    /**
     * Filled from the launching Intent in handleIntent; purpose holds the "course_name" extra and
     * is passed on as the course name.
     */
    private String course_id, amount, purpose;

    private ArrayList<Syllabus> syllabusArrayList;
    private TextView tvNoDataAvailable;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SyllabusAdapter syllabusAdapter;

    private Button btnPurchase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        // The activity is passed both as the Context and as the view that receives the presenter's
        // callbacks.
        presenter = new SyllabusPresenter(this,this);
        initView();
        // Must run before the presenter calls below, which read course_id and amount; initView
        // must come first too, because the callbacks touch btnPurchase and the list views.
        handleIntent(getIntent());

        // Loads asynchronously: the list or the no-data message appears only when the network
        // callback answers.
        presenter.setSyllabusRV(course_id);
        presenter.setPurchaseAmount(amount);
        presenter.hideButtonPurchase(amount);
    }

    private void initView() {
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.RecyclerView);

        btnPurchase = findViewById(R.id.btnPurchase);
        btnPurchase.setOnClickListener(this);

    }

    private void handleIntent(Intent intent) {
        course_id = intent.getStringExtra("course_id");
        amount = intent.getStringExtra("amount");
        purpose= intent.getStringExtra("course_name");
    }

    @Override
    public void hideButtonPurchase() {
        btnPurchase.setVisibility(View.GONE);
    }

    @Override
    public void setPurchaseAmount(String purchaseAmount) {
        // Replaces the button text with a fixed label whatever amount is passed.
        btnPurchase.setText("Watch Demo Videos");
    }

    @Override
    public void noDataFoundRV() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setSyllabusRV(ArrayList<Syllabus> syllabusArrayList) {
        this.syllabusArrayList = syllabusArrayList;
        progressBar.setVisibility(View.GONE);

        // Row clicks do nothing on this screen.
        syllabusAdapter = new SyllabusAdapter(this.syllabusArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String type) {

            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        recyclerView.setAdapter(syllabusAdapter);

    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        startActivity(new Intent(this, SubjectListActivity.class).putExtra("course_id", course_id).putExtra("amount", amount).putExtra("course_name", course_name));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Toolbar home acts as Back; every menu item, handled or not, is reported as
                // consumed by returning true.
                super.onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPurchase:
                // The presenter posts the demo checkout first and opens SubjectListActivity
                // whether that request succeeds or fails.
                presenter.startSubjectListActivity(course_id, amount,purpose);
                break;
        }
    }
}
