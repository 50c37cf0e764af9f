/*
 * Lists the subjects of one course and leads on to a subject's chapters or to payment. onCreate
 * reads the course id, amount, notice and name from the intent, gives the amount to the presenter
 * and asks it to load the subjects. The SubjectListView methods here are what it can call back
 * with a list, an empty state, updated data or purchase-button changes. While the screen is
 * started, a local "subject_list" broadcast naming this course triggers a reload with the flag set
 * to true. Tapping a subject passes a unique-login check before ChapterListActivity opens, and
 * both the purchase button and goForPurchase go through the presenter to payment.
 */
package app.pelrolor.com.activity_subject_list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_payment.PaymentActivity;
import app.pelrolor.com.activity_subject_list.presenter.ImplSubjectList;
import app.pelrolor.com.activity_subject_list.presenter.SubjectListPresenter;
import app.pelrolor.com.adapter.SubjectAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_chapter.NotesFragment;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.unique_login.UniqueLogin;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListActivity extends AppCompatActivity implements SubjectListView, NotesFragment.IBuyNotesCallBack {
    private final String TAG = "SubjectListActivity";
    private SubjectAdapter mAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    /**
     * The list currently shown. Item clicks look up their position here, so it must match what the
     * adapter displays.
     */
    private ArrayList<Subject> subjectArrayList;
    private Button btnPurchase;
    private TextView tvMessage;
    private String course_id, amount, notice, course_name;
    private ImplSubjectList presenter;
    private Arguments arguments;
    /**
     * Created in onCreate and registered only between onStart and onStop.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        presenter = new SubjectListPresenter(SubjectListActivity.this, SubjectListActivity.this);
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        tvMessage = findViewById(R.id.tvMessage);
        recyclerView = findViewById(R.id.RecyclerView);
        btnPurchase = findViewById(R.id.btnPurchase);

        course_id = getIntent().getStringExtra("course_id");
        amount = getIntent().getStringExtra("amount");
        notice = getIntent().getStringExtra("notice");
        course_name = getIntent().getStringExtra("course_name");
        presenter.setPurchaseAmount(amount);

        Logger.Logger_i(TAG, "course_id:" + course_id + " amount:" + amount);
        // The initial load passes false, and the broadcast-triggered reload passes true for the
        // same course and amount.
        presenter.setSubjectRV(course_id, amount, false);

        findViewById(R.id.btnPurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the presenter rather than opening payment directly, the same path
                // that goForPurchase uses.
                presenter.startInstamojoActivity(course_id, amount, course_name);
            }
        });

        arguments = new Arguments();
        arguments.setCourse_id(course_id);
        arguments.setCourse_name(course_name);
        // amount must be non-null. "0" gives type "purchased" and shows the notice; any other
        // amount gives "demo".
        if (amount.equalsIgnoreCase("0")) {
            arguments.setType("purchased");
            presenter.setNotice(notice);

        } else {
            arguments.setType("demo");
        }

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the "subject_list" action is acted on; the other actions in the filter fall
                // through without effect.
                if (action.equals("subject_list")) {
                    String screen_payload = intent.getStringExtra("screen_payload");
                    Logger.Logger_v(TAG, "subscribeToTopic -> global");
                    // Example: a payload {"screen_name":"subject_list","course_id":"12"} reloads
                    // only if this screen's course_id is "12", compared ignoring case; "13" is
                    // ignored, as are a blank payload or a missing key.
                    if (screen_payload != null && !screen_payload.trim().isEmpty()) {
                        try {
                            JSONObject screen_payload_jsonObject = new JSONObject(screen_payload);
                            if (screen_payload_jsonObject.has("screen_name")) {
                                String screen_name = screen_payload_jsonObject.getString("screen_name").trim();
                                if (screen_name.equalsIgnoreCase("subject_list")) {
                                    if (screen_payload_jsonObject.has("course_id")) {
                                        if (screen_payload_jsonObject.optString("course_id") != null
                                                && screen_payload_jsonObject.optString("course_id").equalsIgnoreCase(course_id)
                                                ) {
                                            presenter.setSubjectRV(course_id, amount, true);

                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribes to the "global" messaging topic every time the screen starts.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subject_list");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        // Registers a copy of the filter with the local broadcast manager, so only broadcasts sent
        // through it in this app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(intentFilter));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver is never registered twice.
        // Broadcasts sent while the screen is stopped are missed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void goForPurchase() {
        presenter.startInstamojoActivity(course_id, amount, course_name);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setNotice(String message) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        tvMessage.setSelected(true);
    }

    @Override
    public void noDataAvailable() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setSubjectRV(ArrayList<Subject> subjectArrayList, final String type) {
        this.subjectArrayList = subjectArrayList;
        progressBar.setVisibility(View.GONE);
        // A new adapter is built on each call. Its click handler reads the field at click time, so
        // after notifyDataChanged replaces the list, positions index into the new list.
        mAdapter = new SubjectAdapter(this.subjectArrayList, new onClickItemListener() {
            @Override
            public void onClick(int pos, String item) {
                ArrayList<Subject> subjects = SubjectListActivity.this.subjectArrayList;
                // The type given to setSubjectRV is captured here and passed on for every subject
                // tapped.
                presenter.startSubjectDetailsActivity(subjects.get(pos).getCourse_id(), subjects.get(pos).getSubject_id(), type, course_name,
                        subjects.get(pos).getSubject_name());
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        //starting recycler view animation
        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes the fade run once, on the first frame
                        // after the adapter is set; otherwise every redraw would reset the rows to
                        // transparent.
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Only rows already laid out are animated, each starting 50 ms after the
                        // one before. Row 0 starts at once and row 3 after 150 ms, and each fades
                        // in over 300 ms. Returning true lets the frame draw.
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View v = recyclerView.getChildAt(i);
                            v.setAlpha(0.0f);
                            v.animate().alpha(1.0f)
                                    .setDuration(300)
                                    .setStartDelay(i * 50)
                                    .start();
                        }

                        return true;
                    }
                });
    }

    @Override
    public void notifyDataChanged(ArrayList<Subject> subjectArrayList) {
        // An update is dropped unless an adapter exists and the current list is non-empty, so data
        // arriving after an empty first load is not shown here.
        if (mAdapter != null && this.subjectArrayList != null && this.subjectArrayList.size() > 0) {
            this.subjectArrayList = subjectArrayList;
            mAdapter.notifyDataChanged(subjectArrayList);
        }
    }

    @Override
    public void setPurchaseAmount(String amount) {
        // For example, amount "499" gives "buy full course at Rs. 499 only."
        btnPurchase.setText("buy full course at Rs. " + amount + " only.");
    }

    @Override
    public void purchaseButtonGone() {
        btnPurchase.setVisibility(View.GONE);
    }

    @Override
    public void startSubjectDetailsActivity(final String course_id, final String subject_id, final String type, final String course_name,
                                            final String subject_name) {
        // The chapter screen opens only when the check reports success. It always asks for the
        // VIDEO lecture type and passes the course, subject, type and names on as extras.
        new UniqueLogin(SubjectListActivity.this, true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean success) {
                if (success) {
                    startActivity(new Intent(SubjectListActivity.this, ChapterListActivity.class).putExtra("course_id", course_id)
                            .putExtra("subject_id", subject_id)
                            .putExtra("type", type)
                            .putExtra("LECTURE_TYPE", ChapterListActivity.LECTURE_TYPE.VIDEO)
                            .putExtra("course_name", course_name)
                            .putExtra("subject_name", subject_name));
                }
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startInstamojoActivity(String course_id, String amount, String course_name) {
        // Marks the payment as being for an online course, alongside the course id, amount and
        // name.
        startActivity(new Intent(SubjectListActivity.this, PaymentActivity.class).putExtra("course_id", course_id).putExtra("amount", amount).putExtra("course_name", course_name).putExtra("is_online_course", true));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Arguments getArguments() {
        return arguments;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow acts as back, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }
}
