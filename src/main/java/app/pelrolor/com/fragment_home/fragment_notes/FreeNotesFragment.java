/*
 * Shows a list of note posts for one course type and category. onCreateView makes a
 * FreeNotesPresenter, finds the views, restores course_type and category_id from the arguments,
 * and then asks the presenter to load posts; the presenter answers through setPostRV or
 * noDataAvailable. A tap on a row opens the payment screen for paid notes or the free notes screen
 * for a tag, using the tapped post's fields. handleIntent must run before postRV so the request
 * uses the argument values, also after the system re-creates the fragment through the empty
 * constructor.
 */
package app.pelrolor.com.fragment_home.fragment_notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_free_notes.FreeNotesActivity;
import app.pelrolor.com.activity_payment.PaymentActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.CourseNoteAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_home.FreeNotesView;
import app.pelrolor.com.fragment_home.free_notes_presenter.FreeNotesPresenter;
import app.pelrolor.com.model.Post;

import java.util.ArrayList;

public class FreeNotesFragment extends Fragment implements FreeNotesView {

    private final String TAG = "FreeNotesFragment";
    private CourseNoteAdapter mAdapter;
    private TextView tvNoDataAvailable;
    private ProgressBar progressBar;
    private ArrayList<Post> postsList;
    private RecyclerView recyclerView;
    ImplFreeNotes presenter;
    private String course_type;
    private int category_id;

    /**
     * The system re-creates the fragment through this constructor; course_type and category_id
     * come back from the arguments.
     */
    public FreeNotesFragment() {
    }

    /**
     * Values go into both fields and arguments; only the arguments survive when the system
     * re-creates the fragment.
     */
    public FreeNotesFragment(String course_type, int category_id) {
        this.course_type = course_type;
        this.category_id = category_id;
        Bundle args = new Bundle();
        args.putString("course_type", course_type);
        args.putInt("category_id", category_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_notes, container, false);
        presenter = new FreeNotesPresenter(this, getActivity());
        initView(view);
        handleIntent();
        presenter.postRV(course_type, category_id);
        return view;
    }

    @Override
    public void handleIntent() {
        // requireArguments throws if no arguments were set, and getInt gives 0 when "category_id"
        // is missing.
        course_type = requireArguments().getString("course_type");
        category_id = requireArguments().getInt("category_id");
    }

    @Override
    public void initView(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        recyclerView = view.findViewById(R.id.RecyclerView);
    }

    @Override
    public void noDataAvailable() {
        // The existing list is left in place; only the progress bar and the message change.
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPostRV(ArrayList<Post> postsList) {
        progressBar.setVisibility(View.GONE);
        this.postsList = postsList;
        // The adapter passes a row position and a type string; the position indexes
        // this.postsList, the same list the adapter shows. Any type other than the two cases does
        // nothing.
        mAdapter = new CourseNoteAdapter(this.postsList, course_type, (position, type) -> {
            switch (type) {
                case "PAID_NOTES":
                    Intent intent = new Intent(requireActivity(), PaymentActivity.class);
                    intent.putExtra("course_id", this.postsList.get(position).getCp_id());
                    intent.putExtra("amount", this.postsList.get(position).getAmount());
                    intent.putExtra("course_name", this.postsList.get(position).getTitle());
                    // Appending "" turns the value into a String; a null becomes the text "null".
                    intent.putExtra("branch_name", this.postsList.get(position).getBranch_name() + "");
                    intent.putExtra("is_online_course", true);
                    startActivity(intent);
                    break;
                case "TAG":
                    // Opens the free notes screen for the tapped post's category, passing its
                    // title as the category name.
                    startActivity(new Intent(requireActivity(), FreeNotesActivity.class)
                            .putExtra("category_id", this.postsList.get(position).getCat_id())
                            .putExtra("category_name", this.postsList.get(position).getTitle())
                            .putExtra("course_id", this.postsList.get(position).getCp_id()));
                    break;

            }
        });
        // The list's own context: the answer may come after the fragment has left its screen.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void searchNoDataAvailable() {

    }

    @Override
    public void startActivity(Class aClass, String course_id, String amount, String course_name, String notice) {
        // Opens whatever activity class is given, with the course extras plus the notice, and
        // always marks it as an online course.
        Intent intent = new Intent(requireActivity(), aClass);
        intent.putExtra("course_id", course_id);
        intent.putExtra("amount", amount);
        intent.putExtra("course_name", course_name);
        intent.putExtra("notice", notice);
        intent.putExtra("is_online_course", true);
        startActivity(intent);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        // Unlike the method above, this sends neither notice nor is_online_course.
        Intent intent = new Intent(requireActivity(), SubjectListActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("amount", amount);
        intent.putExtra("course_name", course_name);
        startActivity(intent);
    }

    @Override
    public void clearSearchBox() {

    }

    @Override
    public void notifyDataChanged(ArrayList<Post> filterList) {

    }

}
