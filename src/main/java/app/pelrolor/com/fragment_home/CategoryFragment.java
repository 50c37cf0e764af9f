/*
 * Shows categories in a two-column grid and opens the course-note screen for a tapped category.
 * onCreateView restores the category type from the arguments and takes the host activity as
 * listener when none was passed. It then creates a CategoryPresenter with this fragment as its
 * CategoryView, binds the views and reports the type to the listener. setCategoryRV hides the
 * progress bar and installs a fresh adapter for each list it gets, while noDataFound swaps the
 * progress bar for the empty-state text.
 */
package app.pelrolor.com.fragment_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course_note.CourseNoteActivity;
import app.pelrolor.com.adapter.CategoryAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.fragment_home.category_presenter.CategoryPresenter;
import app.pelrolor.com.fragment_home.category_presenter.ICategoryPresenter;
import app.pelrolor.com.model.Category;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements CategoryView {
    private ICategoryPresenter presenter;
    private CategoryAdapter mAdapter;
    private final String TAG = "CategoryFragment";
    private TextView tvNoDataAvailable;
    private ArrayList<Category> categories = new ArrayList<>();
    private ProgressBar progressCategory;
    private RecyclerView rvCategory;
    private CategoryType categoryType;
    /**
     * Set by the two-argument constructor; otherwise filled from the host activity in
     * onCreateView.
     */
    private setCategoryDataListener listener;

    /**
     * The type is kept in the arguments too. A fragment that the system re-creates through the
     * no-argument constructor gets it back in onCreateView, and its listener is the host activity.
     */
    public CategoryFragment(CategoryType categoryType, setCategoryDataListener listener) {
        this.categoryType = categoryType;
        this.listener = listener;
        Bundle args = new Bundle();
        args.putSerializable("category_type", categoryType);
        setArguments(args);
    }

    public CategoryFragment() {
    }


    public interface setCategoryDataListener {
        void setCategory(CategoryType type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // Overwrites the constructor value with the saved one, so both creation paths end with the
        // same type.
        if (getArguments() != null)
            categoryType = (CategoryType) getArguments().getSerializable("category_type");
        // The host activity must implement setCategoryDataListener here, or the cast throws a
        // ClassCastException.
        if (listener == null)
            listener = (setCategoryDataListener) getActivity();
        presenter = new CategoryPresenter(this, getContext());
        //init view
        initView(rootView);
        // initView has already run, so setCategoryRV and noDataFound find their views bound if
        // they are reached during this call.
        listener.setCategory(categoryType);
        return rootView;
    }

    @Override
    public void initView(View view) {
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        progressCategory = view.findViewById(R.id.progressCategory);
        rvCategory = view.findViewById(R.id.rvCategory);
    }

    @Override
    public void noDataFound() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressCategory.setVisibility(View.GONE);
    }

    public enum CategoryType {
        VIDEO, NOTES
    }

    @Override
    public void setCategoryRV(ArrayList<Category> categories) {
        // Only the progress bar is hidden here; the empty-state text keeps whatever visibility it
        // had.
        progressCategory.setVisibility(View.GONE);
        mAdapter = new CategoryAdapter(categories, new onClickItemListener() {
            @Override
            public void onClick(int position, String type) {
                // Only the "CAT" click type opens a screen, and any other type is ignored. The
                // position indexes the list passed to this method, whose id and name go to
                // CourseNoteActivity as extras.
                switch (type) {
                    case "CAT":
                        startActivity(new Intent(getContext(), CourseNoteActivity.class).putExtra("category_id", categories.get(position).getCat_id()).putExtra("category_name", categories.get(position).getCat_name()));
                        break;
                }
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        rvCategory.setAdapter(mAdapter);
    }

}
