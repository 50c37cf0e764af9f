/*
 * Shows the courses offered at one branch and opens a course's details when one is tapped.
 * onCreate creates the presenter, binds the views, reads the branch from the launching Intent, and
 * then asks the presenter for that branch's courses. The presenter answers through the
 * OfflineCourseView callbacks implemented here. Each setOfflineCourseRV call installs a new
 * adapter, while noDataAvailable swaps the spinner for the empty-state text.
 */
package app.pelrolor.com.activity_offline_course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.adapter.OfflineCourseAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.OfflineCourse;

import java.util.ArrayList;

public class OfflineCourseActivity extends AppCompatActivity implements OfflineCourseView {
    private final String TAGClassName = "OfflineCourseActivity";
    private ArrayList<OfflineCourse> offlineCourseArrayList = new ArrayList<>();
    private RecyclerView RVOfflineCourse;
    private TextView tvNoDataAvailable;
    private ProgressBar progressBar;
    private OfflineCourseAdapter offlineCourseAdapter;
    private IOfflineCoursePresenter presenter;
    private int branch_id;
    private String branch_name, branch_address, branch_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course);
        presenter = new OfflineCoursePresenter(this, this);
        initView();
        // The Intent has to be read before the request below, because branch_id stays 0 until
        // then, and it also stays 0 when the extra is absent.
        handleIntent(getIntent());

        presenter.setOfflineCourse(branch_id);
    }

    private void initView() {
        progressBar = findViewById(R.id.progress);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        RVOfflineCourse = findViewById(R.id.RVOfflineCourse);
    }

    private void handleIntent(Intent intent) {
        branch_id = intent.getIntExtra("branch_id", 0);
        branch_name = intent.getStringExtra("branch_name");
        branch_address = intent.getStringExtra("branch_address");
        branch_mobile = intent.getStringExtra("branch_mobile");
        // Name, address and mobile are joined into one three-line string, which is later passed on
        // as the details screen's branch_name.
        branch_name = branch_name + "\n" + branch_address + "\n" + branch_mobile;
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOfflineCourseRV(final ArrayList<OfflineCourse> offlineCourseArrayList) {
        // A null or empty list still goes through the adapter setup below once noDataAvailable has
        // shown the empty text.
        if (offlineCourseArrayList != null && offlineCourseArrayList.size() != 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            noDataAvailable();
        }

        this.offlineCourseArrayList = offlineCourseArrayList;
        offlineCourseAdapter = new OfflineCourseAdapter(offlineCourseArrayList, new onClickItemListener() {
            @Override
            public void onClick(int pos, @NonNull String action) {
                switch (action) {
                    // Only the adapter's "TAG" action opens the details screen, and any other
                    // action string does nothing.
                    case "TAG":

                        // Any failure while building or starting the details Intent, such as a
                        // position outside the list, is logged under this class's tag and not
                        // rethrown.
                        try {
                            Intent intent = new Intent(OfflineCourseActivity.this, CourseDetailsActivity.class);
                            // Each value becomes a String by concatenation, so every extra except
                            // is_online_course reaches the details screen as text.
                            intent.putExtra("course_id", "" + offlineCourseArrayList.get(pos).getCourse_id());
                            intent.putExtra("amount", "" + offlineCourseArrayList.get(pos).getAmount());
                            intent.putExtra("course_name", "" + offlineCourseArrayList.get(pos).getCourse_name());
                            intent.putExtra("notice", "" + offlineCourseArrayList.get(pos).getNotice());
                            intent.putExtra("branch_name", "" + branch_name);
                            intent.putExtra("is_online_course", false);
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.Logger_e(TAGClassName, e.getMessage());
                        }
                        break;
                }
            }
        });
        // A new vertical layout manager and adapter are set on each call, replacing whatever the
        // list showed before.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        RVOfflineCourse.setLayoutManager(mLayoutManager);
        RVOfflineCourse.setNestedScrollingEnabled(false);
        RVOfflineCourse.setItemAnimator(new DefaultItemAnimator());
        RVOfflineCourse.setAdapter(offlineCourseAdapter);
    }
}
