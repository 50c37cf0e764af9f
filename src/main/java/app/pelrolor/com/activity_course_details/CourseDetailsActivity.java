/*
 * Shows one course's sections as a two-column grid of tiles, with a purchase button and a daily
 * notice banner. onCreate reads the course id, price, name, notice and branch from the launching
 * Intent and treats a price of "0" as already bought. It then renders a built-in list of section
 * tiles and passes the purchase flag and course id to the presenter, which was built with this
 * activity as its view. Tile taps either go to the presenter to open the section's page or, for
 * locked tiles, ask the user to buy the course. A Firebase listener on the course's notice node
 * shows a notice dated today, and onDestroy detaches it.
 */
package app.pelrolor.com.activity_course_details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course_details.presenter.CourseDetailsPresenter;
import app.pelrolor.com.activity_course_details.presenter.ICourseDetailsPresenter;
import app.pelrolor.com.adapter.CourseDetailAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.CourseDetail;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsActivity extends AppCompatActivity implements CourseDetailsView, View.OnClickListener {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private final String TAG = "CourseDetailsActivity";

    /**
     * Public page keys; each of these ten except page_audio_lecture appears as a page_name in the
     * built-in list below.
     */
    public static final String page_syllabus_details = "page_syllabus_details";
    public static final String page_demo_videos = "page_demo_videos";
    public static final String page_live_classes = "page_live_classes";
    public static final String page_mock_test = "page_mock_test";
    public static final String page_lecture_notes = "page_lecture_notes";
    public static final String page_model_papers = "page_model_papers";
    public static final String page_practice_set = "page_practice_set";
    public static final String page_audio_lecture = "page_audio_lecture";
    public static final String page_marathon_box = "page_marathon_box";
    public static final String page_special_box = "page_special_box";
    /**
     * Built-in JSON array of nine section tiles (c_id 1 to 7, 11 and 12), each with a color, icon
     * URL, free and purchased display names, page_name, an is_purchased string and a
     * show_page_name flag; onCreate renders it at once, so the grid has content before the
     * presenter is called.
     */
    private String defaultResponse = "[\n" +
            "                {\n" +
            "                    \"c_id\": 1,\n" +
            "                    \"color\": \"#FF105A\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_syllabus.png\",\n" +
            "                    \"course_name\": \"Syllabus\",\n" +
            "                    \"purchase_course_name\": \"Syllabus\",\n" +
            "                    \"page_name\": \"page_syllabus_details\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 1\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 2,\n" +
            "                    \"color\": \"#9C27B0\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_demo_videos_icon.png\",\n" +
            "                    \"course_name\": \"Free Videos\",\n" +
            "                    \"purchase_course_name\": \"All Videos\",\n" +
            "                    \"page_name\": \"page_demo_videos\",\n" +
            "                    \"is_purchased\": \"true\",\n" +
            "                    \"show_page_name\": 1\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 3,\n" +
            "                    \"color\": \"#F44336\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_live_classes_icons.png\",\n" +
            "                    \"course_name\": \"Live Classes\",\n" +
            "                    \"purchase_course_name\": \"Live Classes\",\n" +
            "                    \"page_name\": \"page_live_classes\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 1\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 4,\n" +
            "                    \"color\": \"#00BCD4\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_checklist.png\",\n" +
            "                    \"course_name\": \"Mock Test\",\n" +
            "                    \"purchase_course_name\": \"Mock Test\",\n" +
            "                    \"page_name\": \"page_mock_test\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 0\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 5,\n" +
            "                    \"color\": \"#CDDC39\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_lecture_notes_icon.png\",\n" +
            "                    \"course_name\": \"Lecture Notes\",\n" +
            "                    \"purchase_course_name\": \"Lecture Notes\",\n" +
            "                    \"page_name\": \"page_lecture_notes\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 1\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 6,\n" +
            "                    \"color\": \"#4CAF50\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_model_papers_icon.png\",\n" +
            "                    \"course_name\": \"Model Papers\",\n" +
            "                    \"purchase_course_name\": \"Model Papers\",\n" +
            "                    \"page_name\": \"page_model_papers\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 1\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 7,\n" +
            "                    \"color\": \"#25277a\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_practice_set_icon.png\",\n" +
            "                    \"course_name\": \"Practice Set\",\n" +
            "                    \"purchase_course_name\": \"Practice Set\",\n" +
            "                    \"page_name\": \"page_practice_set\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 1\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 11,\n" +
            "                    \"color\": \"#FF0000\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_audio_lecture_icon.png\",\n" +
            "                    \"course_name\": \"Marathon Videos\",\n" +
            "                    \"purchase_course_name\": \"Marathon Videos\",\n" +
            "                    \"page_name\": \"page_marathon_box\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 0\n" +
            "                },\n" +
            "                {\n" +
            "                    \"c_id\": 12,\n" +
            "                    \"color\": \"#BA68C8\",\n" +
            "                    \"image\": \"http://www.coaching.example/godaddy/course_images/course_audio_lecture_icon.png\",\n" +
            "                    \"course_name\": \"Special Videos\",\n" +
            "                    \"purchase_course_name\": \"Special Videos\",\n" +
            "                    \"page_name\": \"page_special_box\",\n" +
            "                    \"is_purchased\": \"false\",\n" +
            "                    \"show_page_name\": 0\n" +
            "                }\n" +
            "            ]";

    /**
     * Launch extra, false when absent; it is forwarded with the branch name to the payment flow.
     */
    private boolean is_online_course;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private Button btnPurchase;
    private TextView tvNoDataAvailable, tvMessage;
    private CourseDetailAdapter courseDetailAdapter;
    private ICourseDetailsPresenter presenter;
    /**
     * All read from the launching Intent; amount is the price as a string and decides isPurchased,
     * and purpose holds the course name used as the screen title.
     */
    private String amount, purpose, course_id, notice, branch_name;
    /**
     * True only when amount equals "0" ignoring case; otherwise the purchase button is shown.
     */
    private boolean isPurchased;
    private LinearLayout LL_Blank;
    /**
     * Kept together so onDestroy can detach the exact listener that dailyNotice registered.
     */
    private DatabaseReference noticeRef;
    private ValueEventListener noticeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_course_details);
        presenter = new CourseDetailsPresenter(this, this);
        initView();
        handleIntent(getIntent());
        try {
            // getSupportActionBar can be null when the theme has no action bar; requireNonNull
            // then throws, and the catch skips the title instead of crashing.
            Objects.requireNonNull(getSupportActionBar()).setTitle(purpose);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Price "0" means free, so the tiles are built as purchased; any other price, e.g. "499",
        // keeps the course locked and makes the hidden buy button visible.
        if (amount.equalsIgnoreCase("0"))
            isPurchased = true;
        else {
            isPurchased = false;
            setPurchaseAmount(amount);
        }
        // The built-in list is shown first, built with the purchase flag, and only then are the
        // flag and course id handed to the presenter.
        setCourseDetails(new CourseDetail(isPurchased).getArrayListDat(defaultResponse));
        presenter.setCourseDetails(isPurchased, course_id);
        // Runs after handleIntent because course_id forms the database path.
        dailyNotice();
    }

    /**
     * Binds views and sets the starting state: the purchase button stays hidden until a price is
     * applied, and the notice text is invisible but still takes its space until dailyNotice
     * decides.
     */
    private void initView() {
        recyclerView = findViewById(R.id.RecyclerView);
        LL_Blank = findViewById(R.id.LL_Blank);
        progressBar = findViewById(R.id.progressBar);
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        btnPurchase = findViewById(R.id.btnPurchase);
        btnPurchase.setOnClickListener(this);
        btnPurchase.setVisibility(View.GONE);
        tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.INVISIBLE);
    }

    private void handleIntent(Intent intent) {
        // Missing extras give null; course_name becomes the title and the purpose passed on to the
        // presenter.
        course_id = intent.getStringExtra("course_id");
        amount = intent.getStringExtra("amount");
        purpose = intent.getStringExtra("course_name");
        notice = intent.getStringExtra("notice");

        // These two read getIntent() rather than the parameter; onCreate passes getIntent(), so
        // both name the same Intent here.
        branch_name = getIntent().getStringExtra("branch_name");
        is_online_course = getIntent().getBooleanExtra("is_online_course", false);

        // Null, empty or blank names such as "  " fall back to "ONLINE BATCH", so the payment flow
        // always receives a non-empty branch.
        if (branch_name == null || branch_name.trim().isEmpty())
            branch_name = "ONLINE BATCH";

        Logger.Logger_i(TAG, "branch_name->" + branch_name);
        Logger.Logger_i(TAG, "is_online_course->" + is_online_course);
    }

    @Override
    public void setPurchaseAmount(String purchaseAmount) {
        btnPurchase.setVisibility(View.VISIBLE);
        btnPurchase.setText("BUY FULL COURSE AT RS." + " " + purchaseAmount + " " + "ONLY");
    }

    @Override
    public void setCourseDetails(final ArrayList<CourseDetail> courseDetailArrayList) {
        LL_Blank.setVisibility(View.GONE);
        courseDetailAdapter = new CourseDetailAdapter(courseDetailArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String action) {
                // The position indexes the same list given to the adapter; "TAG" opens that tile's
                // page through the presenter, "NOT PURCHASED" asks the user to buy, and any other
                // action string is ignored.
                switch (action) {
                    case "TAG":
                        presenter.startActivityByPage(courseDetailArrayList.get(position), course_id, amount, purpose);
                        break;
                    case "NOT PURCHASED":
                        dialogPurchaseCourse(courseDetailArrayList.get(position).getCourse_name());
                        break;
                }
            }
        });
        // Two tiles per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(courseDetailAdapter);
    }

    @Override
    public void noDataAvailable() {
    }

    @Override
    public void dialogPurchaseCourse(final String course_name) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Buy full course");
        builder.setMessage("Please buy full course to open " + course_name);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                presenter.startInstamojoActivity(course_id, amount, purpose, branch_name, is_online_course);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as back; true is returned for every item, marking each one as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // initView makes this activity the click listener of btnPurchase, so only that button
        // reaches this branch.
        if (v.getId() == R.id.btnPurchase)
            presenter.startInstamojoActivity(course_id, amount, purpose, branch_name, is_online_course);

    }

    @Override
    public void dailyNotice() {

        FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference myRef = mFirebaseDatabase.getReference("course_notice/course/" + course_id);

        // Read from the database; the listener is removed in onDestroy.
        noticeRef = myRef;
        // addValueEventListener returns the listener it was given, and that listener is kept for
        // removal.
        noticeListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.

                Object document = dataSnapshot.getValue(Object.class);
                // A missing node gives null, which Gson writes as the string "null"; that case is
                // skipped, and the banner keeps whatever state it already had.
                String value = new Gson().toJson(document);

                Logger.Logger_i(TAG, "Value : " + value);

                if (!value.equals("null")) {
                    try {
                        // Today's date is formatted as yyyy-MM-dd in the device's default time
                        // zone, and the notice's date must match that string exactly, so a date in
                        // any other format never shows.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date_today = sdf.format(new Date());

                        JSONObject object = new JSONObject(value);

                        // optString returns an empty string for a missing key, so a missing
                        // message or date leads to the hidden branch.
                        String message = object.optString("message");
                        String date = object.optString("date");

                        // Show the notice only if it is dated today
                        if (!message.trim().isEmpty() && date.equals(date_today)) {
                            // The message may contain HTML markup, rendered in compact mode.
                            tvMessage.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                            // The selected state is what lets a marquee-ellipsized TextView
                            // scroll.
                            tvMessage.setSelected(true);
                            tvMessage.setVisibility(View.VISIBLE);
                        } else {
                            tvMessage.setVisibility(View.GONE);
                        }

                    } catch (JSONException jsonException) {
                        // An array or primitive at the node, or malformed JSON, makes the
                        // JSONObject constructor throw, which hides the banner.
                        tvMessage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError e) {
                // Failed to read value
                Logger.Logger_e(TAG, "Failed to read value. " + e.toException());
                // On a read failure, such as denied permission, the banner is hidden.
                tvMessage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips removal when no listener was registered; removing it stops callbacks
        // from updating views of a destroyed activity.
        if (noticeListener != null)
            noticeRef.removeEventListener(noticeListener);
    }
}
