/*
 * Lists the videos saved on the device and lets the user search, play or delete them. Loading,
 * filtering, playback and deletion are passed to the presenter, which answers through the
 * OfflineVideoView methods here. The offlineVideoArrayList field holds the list last given to the
 * adapter whenever that list has items, so row clicks resolve positions against the rows on
 * screen. The presenter's database is closed when the screen is destroyed.
 */
package app.pelrolor.com.activity_offline_video;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_offline_video.presenter.IOfflineVideoPresenter;
import app.pelrolor.com.activity_offline_video.presenter.OfflineVideoPresenter;
import app.pelrolor.com.adapter.OfflineVideoAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.OfflineVideo;

import java.util.ArrayList;

public class OfflineVideoActivity extends AppCompatActivity implements OfflineVideoView {

    private TextView tvNoDataAvailable;
    private RecyclerView recyclerView;
    private EditText edtSearch;
    private ArrayList<OfflineVideo> offlineVideoArrayList;
    private OfflineVideoAdapter mAdapter;
    private ProgressBar progressBar;
    private IOfflineVideoPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video);
        // The argument order matches the presenter's (view, context) constructor, and that
        // constructor opens the database.
        presenter=new OfflineVideoPresenter(this,this);
        initView();
        // The saved list is loaded before the search listener is attached, and after that each
        // finished edit re-filters through the presenter.
        presenter.setOfflineVideoRV();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text restores the full list, and any other text
                // produces a filtered copy that is sent to searchList.
                presenter.searchVideo(s.toString());
            }
        });
    }

    private void initView() {
        tvNoDataAvailable =  findViewById(R.id.tvNoDataAvailable);
        progressBar = findViewById(R.id.progressBar);
        recyclerView =findViewById(R.id.RecyclerView);
        edtSearch = findViewById(R.id.edtSearch);
    }

    @Override
    public void setOfflineVideoRV(final ArrayList<OfflineVideo> offlineVideoArrayList) {

        // The search box appears only once there is data, and noDataFound hides it again.
        edtSearch.setVisibility(View.VISIBLE);
        this.offlineVideoArrayList = offlineVideoArrayList;
        progressBar.setVisibility(View.GONE);
        mAdapter = new OfflineVideoAdapter(offlineVideoArrayList, new onClickItemListener() {
            @Override
            public void onClick(int pos, @NonNull String action) {
                // The field is used here, since searching replaces the displayed list
                switch (action) {
                    // PLAY passes the file path, and DELETE passes the row, the database id and
                    // the path so the presenter can ask for confirmation.
                    case "PLAY":
                        presenter.startCustomPlayer(OfflineVideoActivity.this.offlineVideoArrayList.get(pos).getChapter_file(), pos);
                        break;
                    case "DELETE":
                        presenter.videoRemoved(pos, OfflineVideoActivity.this.offlineVideoArrayList.get(pos).getId(), OfflineVideoActivity.this.offlineVideoArrayList.get(pos).getChapter_file());
                        break;
                }

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void noDataFound() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        edtSearch.setVisibility(View.GONE);
    }

    @Override
    public void searchList(ArrayList<OfflineVideo> filteredList) {
        // Example: if a search leaves two of five videos, tapping row 1 now picks the second
        // filtered video, not the second stored one.
        offlineVideoArrayList = filteredList;
        mAdapter.notifyDataChanged(offlineVideoArrayList);
    }

    @Override
    public void notifyDataChanged(ArrayList<OfflineVideo> offlineVideoArrayList) {
        // Ignored until a list has been shown; an emptied list empties the rows and switches to the
        // no-data view.
        if (this.offlineVideoArrayList != null && offlineVideoArrayList != null) {
            // A non-empty list becomes the displayed list, but in the empty case the field keeps
            // its previous items while the adapter shows none.
            if (offlineVideoArrayList.size() > 0) {
                this.offlineVideoArrayList = offlineVideoArrayList;
                mAdapter.notifyDataChanged(offlineVideoArrayList);
            } else {
                mAdapter.notifyDataChanged(offlineVideoArrayList);
                noDataFound();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the database open done in the presenter's constructor.
        presenter.closeDatabase();
    }

    //toolbar back event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button acts, by going back, but every item is still reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }
}
