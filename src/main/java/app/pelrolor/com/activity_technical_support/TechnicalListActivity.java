/*
 * Lists technical-support questions in pages, loading more as the user scrolls to the bottom, with
 * swipe-to-refresh, a status filter and two child screens. TechnicalListPresenter fetches each
 * batch from an offset and hands it to setTechnicalQuestionsList, which appends it to
 * technicalQuestionsArrayList. page_no and loading together decide whether a batch builds the
 * adapter and scroll listener or is added to the existing adapter. Results from the ask form and
 * from a question's chat either reload the list from offset 0 or update one row's status.
 */
package app.pelrolor.com.activity_technical_support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_technical_support.presenter.ITechnicalListPresenter;
import app.pelrolor.com.activity_technical_support.presenter.TechnicalListPresenter;
import app.pelrolor.com.activity_zoom_image.ZoomImageActivity;
import app.pelrolor.com.adapter.TechnicalQuestionAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.TechnicalQuestions;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

public class TechnicalListActivity extends AppCompatActivity implements TechnicalListView, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Shared by the ask-form and chat launches; onActivityResult tells the two apart by the extras
     * returned, not by this code.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;

    private ITechnicalListPresenter presenter;

    /**
     * Starts at 0 and becomes the loaded size once the first batch builds the adapter; every
     * reload sets it back to 0, so 0 means the next non-empty batch must rebuild the adapter.
     */
    private int page_no;

    /**
     * True only while another page may be requested: a non-empty batch sets it, and the scroll
     * listener clears it as it asks for the next page. After an empty batch it stays false, so
     * scrolling requests nothing more.
     */
    private boolean loading = false;

    private ArrayList<TechnicalQuestions> technicalQuestionsArrayList = new ArrayList<>();
    private TextView tvNoDataAvailable, btnAsk;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout pullToRefresh;
    private boolean isPullToRefresh;
    private TechnicalQuestionAdapter mAdapter;
    /**
     * Row of the last click, read back in onActivityResult to update that question's status.
     */
    private int adapterPosition;

    private String filterStatus = "All";

    private Spinner spin;

    /**
     * The order must match the spinner rows, because onItemSelected indexes this array by position
     * and a refresh resets the spinner to index 0, "All".
     */
    private String [] issueStatus = {"All","Open","Resolved","Issue Not Found","In Progress"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_list);
        presenter = new TechnicalListPresenter(this, this);
        initView();
        presenter.setTechnicalQuestionsList(page_no);

        PullToRefresh();
        setSpinnerAdapter();
    }

    private void initView() {
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.RecyclerView);

        btnAsk = findViewById(R.id.btnAsk);
        btnAsk.setOnClickListener(this);

        spin = findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);

        SharedPref sharedPref = AppController.getSharedPrefInstance();
        String user_type = sharedPref.getString("user_type");
        // Students see the ask button and no filter; every other user type sees the filter and no
        // ask button.
        if (!user_type.equalsIgnoreCase("student")) {
            btnAsk.setVisibility(View.GONE);
        } else {
            spin.setVisibility(View.GONE);
        }

        pullToRefresh = findViewById(R.id.pullToRefresh);
    }

    @Override
    public void PullToRefresh() {

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(spin != null) {
                    // Puts the filter back to "All" so it matches the reloaded list; if the
                    // selection changes, onItemSelected forwards it to the existing adapter.
                    spin.setSelection(0);
                }
                isPullToRefresh = true;
                page_no = 0;
                // A fresh list together with page_no 0 makes the next non-empty batch build a new
                // adapter instead of appending to the old rows.
                technicalQuestionsArrayList = new ArrayList<>();
                presenter.setTechnicalQuestionsList(page_no);
            }


        });
    }


    @Override
    public void setSpinnerAdapter() {
        ArrayAdapter statusAdapter = new ArrayAdapter(this, R.layout.simple_spinner_play_item, issueStatus);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(statusAdapter);
    }

    @Override
    public void noDataFoundRV() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // A refresh that finds nothing ends the spinner and drops the rows shown before it.
        if (isPullToRefresh) {
            isPullToRefresh = false;
            pullToRefresh.setRefreshing(false);
            if (mAdapter != null)
                mAdapter.updateTechnicalQuestionAdapter(technicalQuestionsArrayList);
        }
    }

    @Override
    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setTechnicalQuestionsList(final ArrayList<TechnicalQuestions> technicalQuestionsArrayList) {
        // An empty batch only hides the progress bar; loading stays false, so the scroll listener
        // asks for no further pages.
        if(technicalQuestionsArrayList.size()==0){
            progressBar.setVisibility(View.GONE);
            return;
        }
        if (isPullToRefresh) {
            isPullToRefresh = false;
            pullToRefresh.setRefreshing(false);
        }
        loading = true;
        this.technicalQuestionsArrayList.addAll(technicalQuestionsArrayList);
        progressBar.setVisibility(View.GONE);
        // page_no 0 marks the first batch after start or a reload, which builds the adapter and
        // scroll listener. For example, a first batch of 10 rows sets page_no to 10, so later
        // batches take the append branch.
        if (page_no == 0) {
            page_no = this.technicalQuestionsArrayList.size();

            // The adapter receives this batch, while the click handler below looks rows up by
            // position in the activity's accumulated list.
            mAdapter = new TechnicalQuestionAdapter(technicalQuestionsArrayList, new onClickItemListener() {
                @Override
                public void onClick(int position, String type) {
                    adapterPosition = position;
                    // A "TECHNICIAN" click opens that question's chat and waits for a result;
                    // "ZOOM_IMAGE" opens the picture without a result; other types do nothing.
                    if (type.equalsIgnoreCase("TECHNICIAN")) {
                        Intent intent = new Intent(TechnicalListActivity.this, TechnicianChatActivity.class);
                        intent.putExtra("tc_id", TechnicalListActivity.this.technicalQuestionsArrayList.get(position).getTc_id());
                        intent.putExtra("to_user", TechnicalListActivity.this.technicalQuestionsArrayList.get(position).getU_id());
                        startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
                    }else if (type.equalsIgnoreCase("ZOOM_IMAGE")) {
                        Intent intent = new Intent(TechnicalListActivity.this, ZoomImageActivity.class);
                        intent.putExtra("image_url", TechnicalListActivity.this.technicalQuestionsArrayList.get(position).getImg_url());
                        startActivity(intent);

                    }
                }
            });
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Fires when the last row comes into view. With 5 rows visible from
                        // position 15 in a list of 20, 5 + 15 >= 20, so the next page is requested
                        // at offset 20, the current list size.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so that further scroll events send no
                            // duplicate requests until the next batch sets it again.
                            loading = false;
                            progressBar.setVisibility(View.VISIBLE);
                            presenter.setTechnicalQuestionsList(TechnicalListActivity.this.technicalQuestionsArrayList.size());
                        }
                    }
                }
            });

        } else {
            if (mAdapter != null) {
                mAdapter.addTechnicalQuestionList(technicalQuestionsArrayList);
            }
        }
    }

    @Override
    public void updateTechnicalQuestionsList(ArrayList<TechnicalQuestions> technicalQuestionsArrayList) {
        // With an adapter, its rows are replaced. Without one, page_no is still 0, so the batch
        // goes through setTechnicalQuestionsList as a first page and builds the adapter.
        if (mAdapter != null) {
            mAdapter.updateTechnicalQuestionAdapter(technicalQuestionsArrayList);
        } else {
            tvNoDataAvailable.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            setTechnicalQuestionsList(technicalQuestionsArrayList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAsk:
                Intent intent = new Intent(this, TechnicalSupportActivity.class);
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Selections made before the first batch has built the adapter are ignored.
        if(mAdapter!=null){
            filterStatus = issueStatus[i];
            mAdapter.setFilterStatus(issueStatus[i]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without setting RESULT_OK leaves the list as it is.
        if(resultCode ==RESULT_OK) {
            boolean isTechnicalAsk = data.getBooleanExtra("is_technical_ask",false);
            boolean isStatusChanged = data.getBooleanExtra("is_status_changed",false);

            // A new question reloads the whole list from offset 0, as a pull-to-refresh does;
            // isPullToRefresh makes the arriving batch stop the refresh indicator.
            if (isTechnicalAsk) {
                isPullToRefresh = true;
                page_no = 0;
                technicalQuestionsArrayList = new ArrayList<>();
                presenter.setTechnicalQuestionsList(page_no);
            }else if(isStatusChanged){
                String newStatus = data.getStringExtra("status");
                // adapterPosition is the row whose chat was opened, so the new status is applied
                // to that question without a reload.
                TechnicalQuestions currentQuestion = technicalQuestionsArrayList.get(adapterPosition);
                currentQuestion.setStatus(newStatus);
                mAdapter.updateTechnicalQuestionList(adapterPosition,currentQuestion);

            }
        }
    }

}
