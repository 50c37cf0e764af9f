/*
 * Lists the subjects of a course taken from the hosting PurchasedSubjectListActivity and sends a
 * tapped subject either to another PurchasedSubjectListActivity (notes) or to ChapterListActivity.
 * onCreateView copies the course fields, then asks the presenter for the purchase amount and the
 * subject list; the presenter answers through the view methods below. A receiver registered
 * between onStart and onStop reloads the list when a local "subject_list" broadcast names this
 * course. The lecture_type chosen at construction decides where taps lead.
 */
package app.pelrolor.com.activity_subject_list.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.activity_subject_list.fragment.presenter.ISubjectListFragmentPresenter;
import app.pelrolor.com.activity_subject_list.fragment.presenter.SubjectListFragmentPresenter;
import app.pelrolor.com.activity_syllabus.SyllabusActivity;
import app.pelrolor.com.adapter.SubjectAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Arguments;
import app.pelrolor.com.model.Subject;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListFragment extends Fragment implements SubjectListFragmentView {

    private final String TAG = "SubjectListFragment";
    private ISubjectListFragmentPresenter presenter;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private RecyclerView recyclerView;
    private SubjectAdapter mAdapter;
    private ArrayList<Subject> subjectArrayList;
    private Arguments arguments;
    /**
     * Filled from the activity's Arguments in onCreateView; the button listener, the receiver and
     * the navigation methods read them later.
     */
    private String course_id, amount, notice, course_name, page_name, screen_name;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private PurchasedSubjectListActivity.ShowPurchasedCourse showPurchasedCourse;
    private Button btnPurchase;

    /**
     * Android recreates fragments through this no-argument constructor, which leaves lecture_type
     * null, so taps on a recreated fragment take the ChapterListActivity branch.
     */
    public SubjectListFragment() { }

    public SubjectListFragment(ChapterListActivity.LECTURE_TYPE lecture_type) {
        this.lecture_type = lecture_type;
    }

    /**
     * Null unless the second constructor was used; compared only in startSubjectDetailsActivity.
     */
    private ChapterListActivity.LECTURE_TYPE lecture_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_list, container, false);


        presenter = new SubjectListFragmentPresenter(this, getContext());

        // The cast requires PurchasedSubjectListActivity as host; any other activity throws
        // ClassCastException.
        PurchasedSubjectListActivity activity = (PurchasedSubjectListActivity) getActivity();
        Arguments args = activity.getArguments();


        progressBar = view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        recyclerView = view.findViewById(R.id.RecyclerView);
        btnPurchase = view.findViewById(R.id.btnPurchase);

        // The course fields are set before any listener or receiver is created, so those callbacks
        // never see them unset.
        course_id = args.getCourse_id();
        amount = args.getAmount();
        notice = args.getNotice();
        course_name = args.getCourse_name();
        showPurchasedCourse = args.getShow_purchased_course();
        screen_name = args.getScreen_name();
        page_name = args.getPage_name();
        presenter.setPurchaseAmount(amount);

        Logger.Logger_i(TAG,"course_id:"+course_id+" amount:"+amount);

        // The broadcast receiver below repeats this request with true in place of false.
        presenter.setSubjectRV(course_id, amount, false,page_name);

        view.findViewById(R.id.btnPurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startSyllabusActivity(course_id, amount, course_name);
            }
        });

        // Type is "purchased" when amount equals "0" ignoring case and "demo" otherwise; for
        // example "0" gives "purchased" and "499" gives "demo". A null amount would throw here.
        arguments = new Arguments();
        arguments.setCourse_id(course_id);
        if (amount.equalsIgnoreCase("0")) {
            arguments.setType("purchased");
        } else {
            arguments.setType("demo");
        }

        // Created here but registered only in onStart, so it receives nothing while the fragment
        // is stopped.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("subject_list")) {
                    String payload = intent.getStringExtra("screen_payload");

                    Logger.Logger_v(TAG, "subscribeToTopic -> global");

                    // A null or blank payload is ignored without parsing.
                    if (payload != null && !payload.trim().isEmpty()) {

                        try {
                            JSONObject notificationPayload = new JSONObject(payload);
                            // Both fields must match: the trimmed screen_name equals
                            // "subject_list" ignoring case, and course_id equals this fragment's
                            // course_id ignoring case. A payload {"screen_name":" Subject_List
                            // ","course_id":"12"} reloads a fragment whose course_id is "12".
                            // optString returns "" for a missing key, so the has() test is what
                            // rejects absent ids.
                            if (notificationPayload.has("screen_name") &&
                                    notificationPayload.getString("screen_name").trim().equalsIgnoreCase("subject_list")) {
                                if (notificationPayload.has("course_id") && notificationPayload.optString("course_id") != null &&
                                        notificationPayload.optString("course_id").equalsIgnoreCase(course_id)) {
                                    // Reloads the same course with the third argument true.
                                    presenter.setSubjectRV(course_id, amount, true,page_name);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is printed and otherwise ignored, so the list stays
                            // as it was.
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Subscribes to the "global" messaging topic each time the fragment starts.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        // Only "subject_list" intents trigger work in the receiver; the system actions also added
        // are filtered out by the action check there. LocalBroadcastManager delivers only intents
        // broadcast through it inside this app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("subject_list");

        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        // Registration here pairs with unregistration in onStop; dropping either leaves the
        // receiver unregistered or leaked.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(intentFilter));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    @Override
    public void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noDataAvailable() {
        // Shows the empty message and hides the spinner; any adapter already set is left in place.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setSubjectRV(ArrayList<Subject> subjectArrayList, String type) {
        // The click listener reads this field through SubjectListFragment.this, so after
        // notifyDataChanged swaps the list, taps index the new one.
        this.subjectArrayList = subjectArrayList;
        progressBar.setVisibility(View.GONE);
        mAdapter = new SubjectAdapter(this.subjectArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String tag) {
                // The type comes from this setSubjectRV call; the course name comes from the
                // fragment field.
                presenter.startSubjectDetailsActivity(SubjectListFragment.this.subjectArrayList.get(position).getCourse_id(),
                        SubjectListFragment.this.subjectArrayList.get(position).getSubject_id(),
                        type,
                        course_name,
                        SubjectListFragment.this.subjectArrayList.get(position).getSubject_name());
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // The listener removes itself first, so the fade runs once per adapter setup. Each visible
        // row starts at alpha 0 and fades to 1 over 300 ms, delayed 50 ms per index: row 0 starts
        // at once, row 3 after 150 ms. Returning true lets the frame draw.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Set alpha to 0 to trigger an alpha animation later.
                        // Animate to an alpha of 1 over the next 300 ms.
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Only rows attached at this first draw are animated; rows bound later by
                        // scrolling appear without the fade.
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View v = recyclerView.getChildAt(i);
                            v.setAlpha(0.0f);
                            v.animate()
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .setStartDelay(i * 50)// Frame delay for each item
                                    .start();
                        }
                        return true;
                    }
                }
        );
    }

    @Override
    public void notifyDataChanged(ArrayList<Subject> subjectArrayList) {
        // The new list is applied only when an adapter exists and the current list is non-empty;
        // if the first load was empty or setSubjectRV has not run, the update is dropped.
        if (mAdapter != null && this.subjectArrayList != null && this.subjectArrayList.size() > 0) {
            this.subjectArrayList = subjectArrayList;
            mAdapter.notifyDataChanged(this.subjectArrayList);
        }
    }

    @Override
    public void setPurchaseAmount(String amount) {
        // The amount parameter is not used; the button always gets this fixed text.
        btnPurchase.setText("Chick here to see course details");
    }

    @Override
    public void purchaseButtonGone() {
        btnPurchase.setVisibility(View.GONE);
    }


    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id, String type, String course_name, String subject_name) {

        // NOTES opens another PurchasedSubjectListActivity carrying the fragment's own amount,
        // screen_name and the PurchasedSubjectListActivity.PreviousActivity.SubjectListFragment
        // marker. Every other case, including a null lecture_type, opens ChapterListActivity with
        // type and subject_name.
        if (lecture_type == ChapterListActivity.LECTURE_TYPE.NOTES) {
            startActivity(new Intent(getContext(), PurchasedSubjectListActivity.class)
                    .putExtra("course_id", course_id)
                    .putExtra("amount", amount)
                    .putExtra("screen_name", screen_name)
                    .putExtra("course_id", course_id)
                    .putExtra("subject_id", subject_id)
                    .putExtra("course_name", course_name)
                    .putExtra("LECTURE_TYPE", lecture_type)
                    .putExtra("ShowPurchasedCourse", showPurchasedCourse)
                    .putExtra("PreviousActivity", PurchasedSubjectListActivity.PreviousActivity.SubjectListFragment));
        } else {
            startActivity(new Intent(getContext(), ChapterListActivity.class)
                    .putExtra("course_id", course_id)
                    .putExtra("subject_id", subject_id)
                    .putExtra("type", type)
                    .putExtra("LECTURE_TYPE", lecture_type)
                    .putExtra("course_name", course_name)
                    .putExtra("subject_name", subject_name));
        }
    }

    @Override
    public void startSyllabusActivity(String course_id, String amount, String course_name) {
        // Sends the course values that the purchase button passed in.
        startActivity(new Intent(getContext(), SyllabusActivity.class)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("course_name", course_name)
        );
    }

    @Override
    public void finishActivity() {
        // Closes the hosting activity, which takes this fragment with it.
        getActivity().finish();
    }
}
