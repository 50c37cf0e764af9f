/*
 * Shows the user's purchased courses in a RecyclerView with a search box and a filter button, and
 * serves as the view for a presenter. onCreateView creates the presenter and asks it for courses.
 * The presenter answers through setCourseRV, notifyDataChanged, searchList and noDataAvailable,
 * which share the postsList field that row clicks index into. Most row actions go back to the
 * presenter, and the start methods here run a unique-login check before opening the next screen.
 * startHomeActivity clears the Volley cache and resets the task to the login screen.
 */
package app.pelrolor.com.purchase_test_series;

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
import app.pelrolor.com.purchase_test_series.presenter.ImplPurchaseTestSeries;
import app.pelrolor.com.purchase_test_series.presenter.PurchaseTestSeriesPresenter;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;

public class PurchasedTestSeriesFragment extends Fragment implements PurchaseTestSeriesView, View.OnClickListener {

    /**
     * handleIntent does nothing, so course_type stays RECORDED. payment_type is not assigned in
     * this class, so it reaches the presenter as null.
     */
    private String course_type = "RECORDED", payment_type;
    private boolean refresh_home_screen;

    private RecyclerView recyclerView;
    private LinearLayout LLSearch;
    private TextView tvNoDataAvailable;
    private SubjectAdapter mAdapterSubhject;

    /**
     * This is the list the post adapter currently shows. It is replaced on each load, refresh and
     * search, so click positions index the visible rows.
     */
    private ArrayList<Post> postsList;
    private PostAdapter mAdapterPost;
    private ProgressBar progressBar;
    private ImplPurchaseTestSeries presenter;

    public PurchasedTestSeriesFragment() {
        // Required empty public constructor
    }

    public static PurchasedTestSeriesFragment newInstance(String param1, String param2) {
        return new PurchasedTestSeriesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_purchased_video_course, container, false);
        // The presenter keeps this view and the context, and reports back through the view methods
        // below.
        presenter = new PurchaseTestSeriesPresenter(this, requireContext());
        progressBar = view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        LLSearch = view.findViewById(R.id.LLSearch);

        handleIntent();
        if (course_type.equalsIgnoreCase("videos")) {
            tvNoDataAvailable.setText("No Data Found");

        } else {

            tvNoDataAvailable.setText("No Data Found");
        }
        // This starts the course load; the results arrive through setCourseRV or noDataAvailable.
        presenter.purchasedCourseRV(course_type, payment_type);

        recyclerView = view.findViewById(R.id.RecyclerView);
        view.findViewById(R.id.imgFilter).setOnClickListener(this);
        EditText edtSearch = view.findViewById(R.id.edtSearch);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A search runs on every text change, including when the box is cleared to empty.
                presenter.searchCourse(editable.toString());
            }
        });

        return view;
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        if (postsList != null && postsList.size() > 0) {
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
    public void setClassRV(ArrayList<Subject> subjectArrayList) {
        mAdapterSubhject = new SubjectAdapter(subjectArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String action) {
                // Passes the tapped subject's course id and subject id to the presenter.
                presenter.startSubjectDetailsActivity(subjectArrayList.get(position).getCourse_id(), subjectArrayList.get(position).getSubject_id());

            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapterSubhject);

    }

    @Override
    public void setCourseRV(ArrayList<Post> postArrayList) {
        // The reply may come after the user has left the screen.
        if (!isAdded())
            return;
        progressBar.setVisibility(View.GONE);

        // This must be stored before noDataAvailable runs, because that method decides visibility
        // from this field.
        postsList = postArrayList;

        noDataAvailable();
        mAdapterPost = new PostAdapter("PURCHASED", postsList, new onClickItemListener() {
            @Override
            public void onClick(int position, String action) {
                // The action string from the adapter chooses the handler; unknown actions are
                // ignored.
                switch (action) {
                    case "comment":
                        presenter.startCommentActivity(postsList.get(position).getCp_id());

                        break;
                    case "subject_list":
                        presenter.startActivity(postsList.get(position).getType(), postsList.get(position).getCp_id(), postsList.get(position).getAmount(), postsList.get(position).getTitle(),postsList.get(position).getNotice());
                        break;
                    case "qr_code_generator":
                        // This action opens the QR screen directly, without the unique-login check
                        // the other screens use.
                        startActivity(new Intent(requireActivity(), QRCodeActivity.class)
                                .putExtra("course_id", postsList.get(position).getCp_id())
                                .putExtra("course_name", postsList.get(position).getTitle())
                                .putExtra("branch_name", postsList.get(position).getBranch_name()));
                        break;
                    case "download_receipt":

                        String branchDetails;
                        // For an OFFLINE course, the receipt shows the branch name, address and
                        // mobile on three lines; any other course type shows ONLINE BRANCH.
                        if (postsList.get(position).getCourse_type().equalsIgnoreCase("OFFLINE"))
                            branchDetails = postsList.get(position).getBranch_name() + "\n" +
                                    postsList.get(position).getBranch_address() + "\n" +
                                    postsList.get(position).getBranch_mobile();
                        else
                            branchDetails = "ONLINE BRANCH";

                        presenter.downloadPDFReceipt(postsList.get(position).getOrder_id(), postsList.get(position).getPayment_id(), postsList.get(position).getTitle(),
                                postsList.get(position).getCourse_type(), postsList.get(position).getBranch_mobile(), branchDetails, postsList.get(position).getCreated_date(), postsList.get(position).getAmount());
                        break;

                }
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapterPost);

    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postArrayList) {
        // The call is ignored until setCourseRV has built the adapter, and for a null list.
        if (mAdapterPost != null && postArrayList != null) {
            postsList = postArrayList;
            mAdapterPost.notifyDataChanged(postArrayList);
            noDataAvailable();
        }

    }

    @Override
    public void startCommentActivity(String comment_id) {
        // The screen opens only when the check reports a unique login; otherwise nothing happens
        // here.
        new UniqueLogin(requireContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUnique) {
                if (isUnique) {
                    startActivity(new Intent(requireActivity(), CommentActivity.class)
                            .putExtra("comment_id", comment_id)
                    );
                }
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id) {
        // The chapter screen gets the course id and subject id once the unique-login check passes.
        new UniqueLogin(requireContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUnique) {
                if (isUnique) {
                    startActivity(new Intent(requireActivity(), ChapterListActivity.class)
                            .putExtra("course_id", course_id)
                            .putExtra("subject_id", subject_id)
                    );
                }
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        // The subject list screen gets the course id, amount and name once the unique-login check
        // passes.
        new UniqueLogin(requireContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUnique) {
                if (isUnique) {
                    startActivity(new Intent(requireActivity(), SubjectListActivity.class)
                            .putExtra("course_id", course_id)
                            .putExtra("amount", amount)
                            .putExtra("course_name", course_name)

                    );
                }
            }
        }).checkUniqueLogin();
    }

    @Override
    public void startActivity(Class className, String course_id, String amount, String course_name, String notice) {
        new UniqueLogin(requireContext(), true, true, new UniqueLogin.LoginCheck() {
            @Override
            public void uniqueLogin(boolean isUnique) {
                if (isUnique) {
                    // The target class comes from the caller, and the extras mark the course as
                    // purchased and online.
                    startActivity(new Intent(requireActivity(), className)
                            .putExtra("course_id", course_id)
                            .putExtra("amount", amount)
                            .putExtra("purchase_flag", true)
                            .putExtra("course_name", course_name)
                            .putExtra("notice", notice)
                            .putExtra("is_online_course", true)
                    );
                }
            }
        }).checkUniqueLogin();
    }

    @Override
    public void searchList(ArrayList<Post> postsList) {
        // This expects setCourseRV to have built mAdapterPost already. The field and the adapter
        // data are swapped together, so row positions keep matching.
        this.postsList = postsList;
        mAdapterPost.notifyDataChanged(postsList);
    }


    @Override
    public void onClick(View view) {

        // Only the filter image is handled, and it hands off to the presenter.
        switch (view.getId()) {
            case R.id.imgFilter:
                presenter.filterCourse();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // This returns true for every item, so no menu selection falls through to other handlers.
        return true;
    }


    @Override
    public void startHomeActivity() {
        // The cache is cleared before leaving, so no stored reply is reused for the next login.
        AppController.getInstance().clearAllVolleyCache();
        // These flags clear the existing task, so back navigation cannot return to this screen
        // after the login screen opens.
        startActivity(new Intent(requireActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

    @Override
    public void handleIntent() {
    }

    public void onBackPressed() {
    }
}
