/*
 * Shows one support conversation, picked by the tc_id extra, as a list with the newest message at
 * the bottom, and lets the user send text or a picked image. It builds a TechnicianChatPresenter
 * with itself as the TechnicianChatView, so results come back through the view methods it
 * implements. setChatAdapter takes in each page of history, and the scroll listener asks for more.
 * Messages pushed while the screen is started arrive as local "tech_message" broadcasts and go
 * into the same list. On back, the latest status and whether it changed are returned to the caller
 * as the activity result.
 */
package app.pelrolor.com.activity_technical_support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_technical_support.presenter.ITechnicianChatPresenter;
import app.pelrolor.com.activity_technical_support.presenter.TechnicianChatPresenter;
import app.pelrolor.com.activity_zoom_image.ZoomImageActivity;
import app.pelrolor.com.adapter.ChatAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Chat;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.utils.FileUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TechnicianChatActivity extends AppCompatActivity implements TechnicianChatView, View.OnClickListener {

    private String TAG = TechnicianChatActivity.class.getSimpleName();
    /**
     * Request code that links the image picker's result in onActivityResult back to the attachment
     * button.
     */
    private static final int PICK_IMAGE = 1;

    private ITechnicianChatPresenter presenter;
    private int tc_id, to_user;
    private ChatAdapter mAdapter;
    /**
     * isStatusChanged and status are what onBackPressed returns. If updateStatus is never called,
     * they stay false and "Open".
     */
    private boolean isStatusChanged;
    private String status = "Open";

    private RecyclerView recyclerView;
    private ProgressBar progressSend, progressBar;
    /**
     * Local copy of every message loaded or added, with the newest at index 0. Its size is the
     * offset for the next page request, and the image click looks up its entries by position.
     */
    private ArrayList<Chat> chat = new ArrayList<>();
    private Button btnSend;
    private EditText edtAddComment;

    private ImageView imgAttachment;

    /**
     * Never assigned here, so the first history request in onCreate goes out with 0.
     */
    private int page_no;

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Static flag set true in handleIntent and onStart and cleared in onStop.
     */
    public static boolean isTechnicianChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_chat);

        initView();
        // Fills tc_id and to_user before the presenter's first request needs them.
        handleIntent();

        presenter = new TechnicianChatPresenter(this, this);
        presenter.setChatAdapter(tc_id, page_no);
        // Only builds the receiver. onStart registers it, and onStart runs after onCreate, so the
        // receiver exists by the time it is registered.
        setReceivedMessage();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.RecyclerView);
        progressSend = findViewById(R.id.progressSend);
        btnSend = findViewById(R.id.btnSend);
        edtAddComment = findViewById(R.id.edtAddComment);
        progressBar = findViewById(R.id.progressBar);

        btnSend.setOnClickListener(this);
    }

    @Override
    public void handleIntent() {
        tc_id = getIntent().getIntExtra("tc_id", 0);
        to_user = getIntent().getIntExtra("to_user", 0);
        isTechnicianChat = true;

        imgAttachment = findViewById(R.id.imgAttachment);
        imgAttachment.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The status menu is offered only when the stored user_type is "technical", so only those
        // users reach the status items below.
        if (AppController.getSharedPrefInstance().getString("user_type")
                .equalsIgnoreCase("technical")) {

            getMenuInflater().inflate(R.menu.menu_technical, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each status item sends its fixed label through the presenter. The method always returns
        // true, so every item counts as handled.
        if (item.getItemId() == R.id.menu_resolved) {
            presenter.updateTechnicalSupport(tc_id, "Resolved");
        } else if (item.getItemId() == R.id.menu_issue_not_found) {
            presenter.updateTechnicalSupport(tc_id, "Issue Not Found");
        } else if (item.getItemId() == R.id.menu_in_progress) {
            presenter.updateTechnicalSupport(tc_id, "In Progress");
        } else if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so the status result is set before the screen
            // closes.
            onBackPressed();
        }

        return true;
    }

    /**
     * Takes one page of history. While the local list is empty, it builds the adapter, the
     * reversed layout and the pager. After that it appends each page to both the adapter and the
     * local list.
     */
    @Override
    public void setChatAdapter(final ArrayList<Chat> chat) {

        progressBar.setVisibility(View.GONE);
        // A non-empty page re-arms paging. An empty page means there are no older messages, so
        // loading stays false and scrolling up requests nothing more.
        loading = true;

        if (chat.size() == 0) {
            loading = false;
        }

        if (this.chat.size() == 0) {
            this.chat.addAll(chat);

            // A ZOOM_IMAGE click opens the tapped message's image_url full screen, read from the
            // local list by position.
            mAdapter = new ChatAdapter(this, chat, new onClickItemListener() {
                @Override
                public void onClick(int position, String from) {
                    if (from.equalsIgnoreCase("ZOOM_IMAGE")) {
                        startActivity(new Intent(TechnicianChatActivity.this, ZoomImageActivity.class)
                                .putExtra("image_url", TechnicianChatActivity.this.chat.get(position).getImage_url()));
                    }
                }
            });
            // reverseLayout true puts index 0 at the bottom, so messages inserted at 0 show at the
            // bottom and later pages extend upward.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(TechnicianChatActivity.this, LinearLayoutManager.VERTICAL, true);

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // Reversed layout: scrolling up towards older messages loads the next page
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only upward scrolls, where dy < 0, are checked.
                    if (dy < 0) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        Logger.Logger_i("onScrolled", "visibleItemCount: " + visibleItemCount
                                + ", totalItemCount: " + totalItemCount + ", pastVisiblesItems" + pastVisiblesItems);
                        if (loading) {
                            // Fires once the last position is on screen. For example, 20 items
                            // with 8 visible from position 12 gives 8 + 12 >= 20. loading is
                            // cleared first so further scroll events send no duplicate request
                            // until a page arrives. The offset passed is the current message
                            // count, 20 here.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                progressBar.setVisibility(View.VISIBLE);
                                presenter.setChatAdapter(tc_id, TechnicianChatActivity.this.chat.size());
                            }
                        }
                    }
                }
            });
        } else {
            // Later pages go to the adapter and onto the end of the local list, so older messages
            // sit at higher positions.
            mAdapter.notifyDataChanged(chat);
            this.chat.addAll(chat);
        }
    }

    /**
     * True while another page may exist and no request is pending. Both setChatAdapter and the
     * scroll listener share it.
     */
    private boolean loading = true;

    @Override
    public void messageSending(boolean isSending) {
        if (isSending) {
            // INVISIBLE rather than GONE keeps the button's space in the layout while progressSend
            // shows.
            btnSend.setVisibility(View.INVISIBLE);
            progressSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            progressSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        btnSend.setOnClickListener(this);
    }

    @Override
    public void clearCommentBox(Chat chat) {
        // Empties the input and puts the sent message at index 0, the bottom of the reversed list,
        // in both the local list and the adapter.
        edtAddComment.getText().clear();
        this.chat.add(0, chat);
        mAdapter.notifyAddDataObject(chat);
        if (this.chat != null && this.chat.size() > 2) {
            // Jumps back to the newest message only when more than two messages are held.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            String message = edtAddComment.getText().toString().trim();

            // The text is trimmed, so whitespace-only input gets the toast. Text messages go out
            // with an empty image argument.
            if (message.isEmpty()) {
                AppController.getInstance().ToastShort("Please enter message");
            } else {
                presenter.postMessage(tc_id, message, to_user, "");
            }

        } else if (v.getId() == R.id.imgAttachment) {
            // Accepts any image type. The result returns to onActivityResult under PICK_IMAGE.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isTechnicianChat = true;

        IntentFilter filter= new IntentFilter();
        // onReceive handles only "tech_message" and ignores the other actions registered here.
        filter.addAction("tech_message");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);

        // Registered here and removed in onStop, so pushed messages are added only while the
        // screen is started.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(filter));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isTechnicianChat = false;
    }

    @Override
    public void setReceivedMessage() {
        // Builds the receiver that onStart attaches and onStop detaches.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The payload must be non-blank JSON containing this chat's "tc_id". Missing fields
                // fall back to opt defaults, which are 0 or "".
                if (intent.getAction().equals("tech_message")) {

                    String payload = intent.getStringExtra("tech_payload");

                    Logger.Logger_v(TAG, "subscribeToTopic -> tech_message");

                    try {
                        if (payload != null) {
                            if (!payload.trim().isEmpty()) {

                                Chat data = new Chat();
                                JSONObject jsonObject = new JSONObject(payload);
                                // Drops messages for other conversations.
                                if (jsonObject.has("tc_id") && jsonObject.optInt("tc_id") == tc_id) {
                                    data.setTc_id(jsonObject.optInt("tc_id"));
                                    data.setUser_id(jsonObject.optInt("user_id"));
                                    data.setUser_name(jsonObject.optString("user_name"));
                                    data.setMessage(jsonObject.optString("message"));
                                    data.setImage_url(jsonObject.optString("image_url"));
                                    data.setUser_type(jsonObject.optString("user_type"));
                                    data.setCreated(jsonObject.optString("created"));

                                    // Skipped until the first page has built the adapter. Adding
                                    // to the local list earlier would send setChatAdapter down its
                                    // append branch with no adapter.
                                    if (mAdapter != null) {
                                        chat.add(0, data);
                                        mAdapter.notifyAddDataObject(data);
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        // A malformed payload is logged and the push is ignored.
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The text in the box goes with the picture.
            presenter.uploadAttachment(tc_id, to_user, edtAddComment.getText().toString().trim(),
                    FileUtils.copyToCache(this, data.getData()));
        }
    }

    @Override
    public void updateStatus(String status) {
        // Only records the new status. It reaches the caller when the screen closes through
        // onBackPressed.
        isStatusChanged = true;
        this.status = status;
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity, or the caller would
        // not receive these extras.
        Intent intent = new Intent();
        intent.putExtra("is_status_changed", isStatusChanged);
        intent.putExtra("status", status);

        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
