/*
 * Shows a list of branches and opens related screens when an item is tapped. onCreate builds an
 * OfflineBranchPresenter, finds the views, then asks the presenter to load branches. The presenter
 * calls back into noDataAvailable or setOfflineBranchesRV. Each item click carries a tag that
 * picks one of three actions: open the branch's courses, dial its phone number, or open its
 * notices.
 */
package app.pelrolor.com.activity_offline_branch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_branch_notice.BranchNoticeActivity;
import app.pelrolor.com.activity_offline_course.OfflineCourseActivity;
import app.pelrolor.com.adapter.OfflineBranchAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.OfflineBranch;

import java.util.ArrayList;

public class OfflineBranchActivity extends AppCompatActivity implements OfflineBranchView {

    /**
     * Replaced by each list passed to setOfflineBranchesRV.
     */
    private ArrayList<OfflineBranch> offlineBranchArrayList = new ArrayList<>();
    private IOfflineBranchPresenter presenter;
    private OfflineBranchAdapter offlineBranchAdapter;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private RecyclerView RVOfflineBranch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_branch);
        presenter = new OfflineBranchPresenter(this,this);
        // Views are found before the load request, so the callbacks that hide the progress bar and
        // fill the list have their fields set.
        initView();
        presenter.setOfflineBranch();
    }

    private void initView(){
        progressBar = findViewById(R.id.progress);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        RVOfflineBranch = findViewById(R.id.RVOfflineBranch);
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOfflineBranchesRV(ArrayList<OfflineBranch> offlineBranchArrayList) {

        // A null or empty list shows the empty message, but the adapter is still built below with
        // that same list.
        if (offlineBranchArrayList == null || offlineBranchArrayList.size() == 0){
            noDataAvailable();
        } else {
            progressBar.setVisibility(View.GONE);
        }

        this.offlineBranchArrayList = offlineBranchArrayList;

        // A new adapter replaces any earlier one on every call; the click handler reads the list
        // given to this call, so positions match the rows it shows.
        offlineBranchAdapter = new OfflineBranchAdapter(offlineBranchArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String tag) {
                // Tags other than the three below do nothing.
                switch (tag){
                    // Opens the course screen for the tapped branch, passing its id, name, address
                    // and mobile number as extras.
                    case "TAG":
                        Intent intent =new Intent(OfflineBranchActivity.this, OfflineCourseActivity.class);
                        intent.putExtra("branch_id", offlineBranchArrayList.get(position).getBranch_id());
                        intent.putExtra("branch_name", offlineBranchArrayList.get(position).getBranch_name());
                        intent.putExtra("branch_address", offlineBranchArrayList.get(position).getBranch_address());
                        intent.putExtra("branch_mobile", offlineBranchArrayList.get(position).getBranch_mobile());
                        startActivity(intent);
                        break;
                    case "MOBILE":
                        try {
                            // Opens the dialer with the number filled in rather than placing the
                            // call; any failure is ignored.
                            Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                            intentPhone.setData(Uri.parse("tel:" + offlineBranchArrayList.get(position).getBranch_mobile()));
                            startActivity(intentPhone);
                        }catch (Exception e){
                        }
                        break;
                    case "NOTICE":
                        try {
                            // Failures here are logged under the tag instead of being dropped.
                            startActivity(new Intent(OfflineBranchActivity.this, BranchNoticeActivity.class)
                                    .putExtra("branch_id",offlineBranchArrayList.get(position).getBranch_id()));
                        } catch (Exception e){
                            Logger.Logger_i(tag,e.getMessage());
                        }
                        break;
                }
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        RVOfflineBranch.setLayoutManager(mLayoutManager);
        RVOfflineBranch.setNestedScrollingEnabled(false);
        RVOfflineBranch.setItemAnimator(new DefaultItemAnimator());
        RVOfflineBranch.setAdapter(offlineBranchAdapter);
    }
}
