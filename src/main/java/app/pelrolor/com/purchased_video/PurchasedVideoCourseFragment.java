/*
 * Fragment that lists the user's purchased courses and lets the user search them, reverse their
 * order and act on each entry. onCreateView builds a PurchaseVideoCoursePresenter with this
 * fragment as its view and asks it for courses of course_type. The view callbacks swap adapters
 * into the single RecyclerView and toggle the search row and the no-data label. postsList always
 * holds the list currently on screen, and item clicks resolve their position against it. The
 * comment, chapter-list and subject-list screens open only after a UniqueLogin check reports a
 * login.
 */
package app.pelrolor.com.purchased_video;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_comment.CommentActivity;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_qr_code_generator.QRCodeActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.PostAdapter;
import app.pelrolor.com.adapter.SubjectAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.purchased_video.presenter.ImplPurchaseVideoCourse;
import app.pelrolor.com.purchased_video.presenter.PurchaseVideoCoursePresenter;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;

public class PurchasedVideoCourseFragment extends Fragment implements PurchaseVideoCourseView, View.OnClickListener {

    private ImplPurchaseVideoCourse presenter;
    private RecyclerView recyclerView;
    /**
     * Course type sent to the presenter; handleIntent has an empty body, so it keeps "ONLINE".
     */
    private String course_type = "ONLINE";
    private SubjectAdapter mAdapterSubhject;
    private PostAdapter mAdapterPost;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    private LinearLayout LLSearch;
    /**
     * The list shown by mAdapterPost, replaced by setCourseRV, notifyDataChanged and searchList.
     * Because of this, click positions index the visible rows, including filtered search results.
     */
    private ArrayList<Post> postsList;

    public static PurchasedVideoCourseFragment newInstance(String type, String param2) {
        return new PurchasedVideoCourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchased_video_course, container, false);
        presenter = new PurchaseVideoCoursePresenter(this, requireContext());
        progressBar = view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        LLSearch = view.findViewById(R.id.LLSearch);
        handleIntent();
        if (course_type.equalsIgnoreCase("videos")) {
            tvNoDataAvailable.setText("No Data Found");
        } else {
            tvNoDataAvailable.setText("No Data Found");
        }
        // Asks the presenter for purchased courses of course_type, which is "ONLINE" here.
        presenter.purchasedCourseRV(course_type);
        recyclerView = view.findViewById(R.id.RecyclerView);
        view.findViewById(R.id.imgFilter).setOnClickListener(this);
        ((EditText) view.findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit sends the whole current text, so clearing the box sends an empty
                // string.
                presenter.searchCourse(editable.toString());
            }
        });
        return view;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        // The choice is made from postsList, not from the adapter. A non-empty list shows the
        // search row and hides the no-data label; a null or empty list does the reverse. The
        // progress bar is hidden in both cases.
        if (this.postsList != null && this.postsList.size() > 0) {
            LLSearch.setVisibility(View.VISIBLE);
            tvNoDataAvailable.setVisibility(View.GONE);
        } else {
            LLSearch.setVisibility(View.GONE);
            tvNoDataAvailable.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setClassRV(final ArrayList<Subject> subjectArrayList) {
        // Clicks look up the row by adapter position in the subjectArrayList passed to this
        // method.
        mAdapterSubhject = new SubjectAdapter(subjectArrayList, new onClickItemListener() {
            @Override
            public void onClick(int i, String type) {
                presenter.startSubjectDetailsActivity(subjectArrayList.get(i).getCourse_id(), subjectArrayList.get(i).getSubject_id());
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapterSubhject);

    }

    @Override
    public void setCourseRV(ArrayList<Post> postArrayList) {
        progressBar.setVisibility(View.GONE);
        // Stored before noDataAvailable runs, because that method decides visibility from
        // postsList.
        this.postsList = postArrayList;
        noDataAvailable();
        // A new adapter is built for each delivered list. The listener's type string picks the
        // action for row i.
        mAdapterPost = new PostAdapter("PURCHASED", this.postsList, new onClickItemListener() {
            @Override
            public void onClick(int i, String type) {
                switch (type) {
                    case "subject_list":
                        presenter.startActivity(postsList.get(i).getType(),
                                postsList.get(i).getCp_id(),
                                postsList.get(i).getAmount(),
                                postsList.get(i).getTitle(),
                                postsList.get(i).getNotice());
                        break;
                    case "download_receipt":
                        // Offline courses get the branch name, address and mobile joined by line
                        // breaks into three lines. Any other course type gets the fixed text
                        // "ONLINE BRANCH".
                        String branchInfo = postsList.get(i).getCourse_type().equalsIgnoreCase("OFFLINE") ?
                                postsList.get(i).getBranch_name() + "\n" +
                                        postsList.get(i).getBranch_address() + "\n" +
                                        postsList.get(i).getBranch_mobile() : "ONLINE BRANCH";
                        // Arguments follow the presenter's receipt signature: order id, payment
                        // id, title, course type, branch mobile, branch text, created date and
                        // amount.
                        presenter.downloadPDFReceipt(postsList.get(i).getOrder_id(),
                                postsList.get(i).getPayment_id(),
                                postsList.get(i).getTitle(),
                                postsList.get(i).getCourse_type(),
                                postsList.get(i).getBranch_mobile(),
                                branchInfo,
                                postsList.get(i).getCreated_date(),
                                postsList.get(i).getAmount());
                        break;
                    case "comment":
                        presenter.startCommentActivity(
                                postsList.get(i).getCp_id());
                        break;
                    case "qr_code_generator":
                        // The QR screen opens directly, with no login check, and carries the
                        // course id, title and branch name.
                        startActivity(new Intent(requireActivity(), QRCodeActivity.class)
                                .putExtra("course_id", postsList.get(i).getCp_id())
                                .putExtra("course_name", postsList.get(i).getTitle())
                                .putExtra("branch_name", postsList.get(i).getBranch_name()));
                        break;
                }

            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapterPost);
    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postArrayList) {
        // The call is ignored until setCourseRV has created the adapter, and also for a null list,
        // so an early filter or search never reaches a missing adapter.
        if (mAdapterPost == null || postArrayList == null) return;
        this.postsList = postArrayList;
        mAdapterPost.notifyDataChanged(postArrayList);
        noDataAvailable();
    }

    @Override
    public void startCommentActivity(final String comment_id) {
        // The comment screen opens only when the UniqueLogin check reports isLoggedIn; otherwise
        // nothing is launched.
        new UniqueLogin(requireContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isLoggedIn) {
                if (isLoggedIn)
                    startActivity(new Intent(requireActivity(), CommentActivity.class)
                            .putExtra("comment_id", comment_id));
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startSubjectDetailsActivity(final String course_id, final String subject_id) {
        // Uses the same login gate as startCommentActivity, then opens ChapterListActivity with
        // the course and subject ids.
        new UniqueLogin(requireContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isLoggedIn) {
                if (isLoggedIn) {
                    startActivity(new Intent(requireActivity(), ChapterListActivity.class)
                            .putExtra("course_id", course_id)
                            .putExtra("subject_id", subject_id));
                }

            }
        }).checkUniqueLogin();
    }

    @Override
    public void startSubjectListActivity(final String course_id, final String amount, final String course_name) {
        // Uses the same login gate, then passes the course id, amount and name to
        // SubjectListActivity.
        new UniqueLogin(requireContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isLoggedIn) {
                if (isLoggedIn) {
                    startActivity(new Intent(requireActivity(), SubjectListActivity.class)
                            .putExtra("course_id", course_id)
                            .putExtra("amount", amount)
                            .putExtra("course_name", course_name));
                }
            }
        }).checkUniqueLogin();
    }

    /**
     * Overload of Fragment.startActivity that takes a target class. It skips the login check and
     * always sets purchase_flag and is_online_course to true.
     */
    @Override
    public void startActivity(Class c, String course_id, String amount, String course_name, String notice) {
        startActivity(new Intent(requireActivity(), c)
                .putExtra("course_id", course_id)
                .putExtra("amount", amount)
                .putExtra("purchase_flag", true)
                .putExtra("course_name", course_name)
                .putExtra("notice", notice)
                .putExtra("is_online_course", true));
    }

    @Override
    public void searchList(ArrayList<Post> postArrayList) {
        this.postsList = postArrayList;
        mAdapterPost.notifyDataChanged(postArrayList);
    }

    @Override
    public void onClick(View view) {
        // Only the filter icon is handled, and it delegates to the presenter's filterCourse.
        switch (view.getId()) {
            case R.id.imgFilter:
                presenter.filterCourse();
                break;
        }
    }

    public void onBackPressed() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home calls the empty onBackPressed. Every item, handled or not, returns true, which
        // tells the framework the selection was consumed.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void startHomeActivity() {
        // Cached responses are cleared before returning to login. The flags start LoginActivity in
        // a new task and clear the existing one, so Back cannot return to this screen.
        AppController.getInstance().clearAllVolleyCache();
        startActivity(new Intent(requireActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
