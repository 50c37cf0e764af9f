/*
 * Lists the scores of one test. The test id comes from the "test_id" extra, and ScorePresenter is
 * asked to load it. The presenter answers through the ScoreView methods: noDataFound shows the
 * blank state, and setScoreAdapter fills the RecyclerView. Every view field is bound before the
 * request starts, because both callbacks use them.
 */
package app.pelrolor.com.activity_test;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_test.presenter.IScorePresenter;
import app.pelrolor.com.activity_test.presenter.ScorePresenter;
import app.pelrolor.com.adapter.ScoreAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Score;

import java.util.ArrayList;

public class ScoreActivity extends AppCompatActivity implements ScoreView {

    private LinearLayout LL_Blank;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private int test_id;
    private RecyclerView recyclerView;
    private ScoreAdapter mAdapter;
    private IScorePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_score);
        presenter = new ScorePresenter(this, this);
        LL_Blank = findViewById(R.id.LL_Blank);
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);

        // Defaults to 0 when the extra is missing; that 0 is still sent to the presenter.
        test_id = getIntent().getIntExtra("test_id", 0);
        recyclerView = findViewById(R.id.RecyclerView);

        // Started last, after all findViewById calls, so a quick callback never finds null views.
        presenter.setScoreAdapter(test_id);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow acts like Back. Returning true for every item marks all menu selections as
        // handled.
        if (menuItem.getItemId() == android.R.id.home)
            super.onBackPressed();

        return true;
    }

    @Override
    public void noDataFound() {
        // The blank layout and its message take the place of the spinner; the RecyclerView's
        // visibility is not changed here.
        LL_Blank.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setScoreAdapter(ArrayList<Score> score_list) {
        recyclerView.setVisibility(View.VISIBLE);
        LL_Blank.setVisibility(View.GONE);

        // A new adapter is built on every call. Its click listener is empty, so tapping a score
        // does nothing.
        mAdapter = new ScoreAdapter(score_list, new onClickItemListener() {
            @Override
            public void onClick(int position, String action) {
            }
        });

        // A fresh vertical LinearLayoutManager is set each time along with the adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }
}
