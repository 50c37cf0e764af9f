/*
 * Lists the tests for one course id, which the TestFragmentPresenter loads once when the view is
 * created. The presenter answers with the test list through setTestAdapter, or with
 * noOnlineTestFound for an empty state. Every tap first passes the UniqueLogin check. Then the tag
 * "TAG" opens TestActivity with the test's name, time, id, attempt, description and penalty, and
 * "BEST_SCORE" opens ScoreActivity for that test id.
 */
package app.pelrolor.com.fragment_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_test.ScoreActivity;
import app.pelrolor.com.activity_test.TestActivity;
import app.pelrolor.com.adapter.TestAdapter;
import app.pelrolor.com.fragment_home.test_fragment_presenter.ITestFragmentPresenter;
import app.pelrolor.com.fragment_home.test_fragment_presenter.TestFragmentPresenter;
import app.pelrolor.com.model.Test;
import app.pelrolor.com.unique_login.UniqueLogin;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends Fragment implements TestView {
    private List<Test> testList = new ArrayList<>();
    private TestAdapter testAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoDataAvailable;
    /**
     * Stays 0 for a fragment built through the no-argument constructor without arguments, and that
     * 0 is sent to the presenter.
     */
    private int course_id;
    private ITestFragmentPresenter presenter;

    /**
     * course_id is sent to the presenter once, when the view is created. It is kept in the
     * arguments too, for a fragment that the system re-creates through the no-argument constructor.
     */
    public TestFragment(int course_id) {
        this.course_id = course_id;
        Bundle args = new Bundle();
        args.putInt("course_id", course_id);
        setArguments(args);
    }

    public TestFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        if (getArguments() != null)
            course_id = getArguments().getInt("course_id");
        presenter = new TestFragmentPresenter(getActivity(), this);
        initView(view);
        // The views are bound before this call so the presenter's callbacks can update them.
        presenter.setTestAdapter(course_id);
        return view;
    }

    private void initView(View view) {
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.RecyclerView);
    }


    @Override
    public void noOnlineTestFound() {
        // Shows the empty text and stops the spinner, and leaves the list without an adapter.
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setTestAdapter(ArrayList<Test> testArrayList) {
        progressBar.setVisibility(View.GONE);
        // The login check runs on every tap, before the tag is looked at. Tags other than "TAG"
        // and "BEST_SCORE" pass the check and then do nothing. The test is read by position from
        // the list given to this call.
        testAdapter = new TestAdapter(testArrayList, ((position, TAG) -> new UniqueLogin(getActivity(), true, true, allow -> {
            if (allow) {
                switch (TAG) {
                    case "TAG":
                        startActivity(new Intent(getActivity(), TestActivity.class)
                                .putExtra("title", testArrayList.get(position).getTest_name())
                                .putExtra("test_time", testArrayList.get(position).getTest_time())
                                .putExtra("test_id", testArrayList.get(position).getTest_id())
                                .putExtra("attempt", testArrayList.get(position).getAttempt())
                                .putExtra("long_description", testArrayList.get(position).getLong_description())
                                .putExtra("penalty", testArrayList.get(position).getPenalty()));
                        break;
                    case "BEST_SCORE":
                        startActivity(new Intent(getActivity(), ScoreActivity.class).putExtra("test_id", testArrayList.get(position).getTest_id()));
                        break;
                }
            }
        }).checkUniqueLogin()));
        // A vertical list with default item animations.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(testAdapter);
    }
}
