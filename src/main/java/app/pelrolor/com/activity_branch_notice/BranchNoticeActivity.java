/*
 * Screen that lists the notices for one branch. onCreate reads the branch id from the launching
 * intent and asks the presenter to load notices, and the presenter answers through either
 * noDataAvailable or setBranchNoticeRV. The progress bar stays visible until one of those
 * callbacks hides it, and the empty-state text appears only through noDataAvailable.
 */
package app.pelrolor.com.activity_branch_notice;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.adapter.BranchNoticeAdapter;
import app.pelrolor.com.model.BranchNotice;

import java.util.ArrayList;

public class BranchNoticeActivity extends AppCompatActivity implements BranchNoticeView {

    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private RecyclerView RVOfflineBranchNotice;
    /**
     * Starts empty and is replaced by whatever list setBranchNoticeRV receives.
     */
    private ArrayList<BranchNotice> offlineBranchArrayList = new ArrayList<>();
    private BranchNoticeAdapter offlineBranchAdapter;
    /**
     * Read from the "branch_id" extra, and 0 when that extra is absent.
     */
    private int branch_id;
    private IBranchNoticePresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_notice);
        presenter = new BranchNoticePresenter(BranchNoticeActivity.this, BranchNoticeActivity.this);
        initView();
        // handleIntent must run before the request below, otherwise branch_id would still be 0
        // when the URL is built.
        handleIntent();
        presenter.setBranchNoticeRV(branch_id);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button. True is returned for every item, so
        // every menu selection counts as handled here.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    private void initView() {
        progressBar = findViewById(R.id.progress);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        RVOfflineBranchNotice = findViewById(R.id.RVOfflineBranchNotice);

    }

    private void handleIntent() {
        branch_id = getIntent().getIntExtra("branch_id", 0);
    }

    @Override public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override public void setBranchNoticeRV(ArrayList<BranchNotice> offlineBranchArrayList) {
        // A null or empty list shows the empty-state text. In both branches the progress bar ends
        // up hidden, and the adapter below is still attached even for null or empty input.
        if (offlineBranchArrayList == null || offlineBranchArrayList.size() == 0) {
            noDataAvailable();
        } else {
            progressBar.setVisibility(View.GONE);
        }
        this.offlineBranchArrayList = offlineBranchArrayList;
        offlineBranchAdapter = new BranchNoticeAdapter(this.offlineBranchArrayList, (position, type) -> {

        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        RVOfflineBranchNotice.setLayoutManager(mLayoutManager);
        RVOfflineBranchNotice.setItemAnimator(new DefaultItemAnimator());
        RVOfflineBranchNotice.setAdapter(offlineBranchAdapter);
    }
}
