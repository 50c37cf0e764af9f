/*
 * Shows notes-type course posts for the category chosen in the host CourseTabActivity.
 * onCreateView binds the views, reads category_id from the activity, creates a
 * StudyMaterialsPresenter and asks it for posts with course_type, payment_type and category_id.
 * The presenter answers through the StudyMaterialsView callbacks, mainly setPostRV or
 * noDataAvailable. Tapping a post opens FreeNotesActivity for that post's category.
 */
package app.pelrolor.com.fragment_home.online_offline_presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course_tab.CourseTabActivity;
import app.pelrolor.com.activity_free_notes.FreeNotesActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.adapter.CourseNoteAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.video_course.StudyMaterialsPresenter;
import app.pelrolor.com.video_course.StudyMaterialsView;

import java.util.ArrayList;

public class StudyMaterialsFragment extends Fragment implements StudyMaterialsView, View.OnClickListener {

    /**
     * Fixed values sent to the presenter in postRV; nothing in this class changes them.
     */
    private String course_type = "NOTES", payment_type = "ONLINE";
    /**
     * Set by handleIntent before postRV runs; it stays 0 until then.
     */
    private int category_id;

    private ArrayList<Post> postsList;
    private CourseNoteAdapter mAdapter;

    private RecyclerView recyclerView;
    private TextView tvNoDataAvailable;
    private ProgressBar progressBar;

    StudyMaterialsPresenter presenter;

    public static StudyMaterialsFragment newInstance(String courseType, String paymentType) {
        return new StudyMaterialsFragment();
    }

    public StudyMaterialsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_materials, container, false);

        // Views are bound first, so the progress bar, message and list exist before any callback
        // such as setPostRV or noDataAvailable uses them.
        initView(view);

        // category_id must be read before postRV sends it.
        handleIntent();

        presenter = new StudyMaterialsPresenter(this, getContext());

        presenter.postRV(course_type, payment_type, category_id);

        return view;
    }

    @Override
    public void initView(View view) {

        progressBar =  view.findViewById(R.id.progressBar);
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        recyclerView = view.findViewById(R.id.RecyclerView);
    }

    @Override
    public void clearSearchBox() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleIntent() {
        // The cast is unchecked, so this fragment must be hosted by CourseTabActivity or a
        // ClassCastException is thrown. category_id is copied once, so later changes in the
        // activity are not seen.
        category_id = ((CourseTabActivity)getActivity()).category_id;
    }

    @Override
    public void noDataAvailable() {
        progressBar.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPostRV(ArrayList<Post> postsList) {
        progressBar.setVisibility(View.GONE);
        this.postsList = postsList;
        // Each call builds a new adapter over the given list. The click handler reads the
        // postsList field at click time, so position i indexes the list stored here.
        mAdapter = new CourseNoteAdapter(this.postsList,"", new onClickItemListener() {
            @Override
            public void onClick(int i, String from) {
                switch (from){

                    // Only the "TAG" source opens an activity, passing the post's cat_id, title
                    // and cp_id as category_id, category_name and course_id; other source strings
                    // are ignored.
                    case "TAG":
                        startActivity(new Intent(requireActivity(), FreeNotesActivity.class)
                                .putExtra("category_id",StudyMaterialsFragment.this.postsList.get(i).getCat_id())
                                .putExtra("category_name",StudyMaterialsFragment.this.postsList.get(i).getTitle())
                                .putExtra("course_id",StudyMaterialsFragment.this.postsList.get(i).getCp_id()));
                        break;
                }
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void searchNoDataAvailable() {

    }

    @Override
    public void notifyDataChanged(ArrayList<Post> postsList) {

    }

    @Override
    public void startActivity(Class activity, String post_id, String amount, String courseName, String notice) {
        // is_online_course is always sent as true, whatever class is started.
        startActivity(new Intent(requireActivity(), activity)
                .putExtra("course_id",post_id)
                .putExtra("amount",amount)
                .putExtra("course_name",courseName)
                .putExtra("notice",notice)
                .putExtra("is_online_course",true));
    }

    @Override
    public void startSubjectListActivity(String post_id, String amount, String courseName) {
        // Unlike startActivity above, this adds no notice or is_online_course extra.
        startActivity(new Intent(requireActivity(), SubjectListActivity.class)
                .putExtra("course_id",post_id)
                .putExtra("amount",amount)
                .putExtra("course_name",courseName));
    }
}
