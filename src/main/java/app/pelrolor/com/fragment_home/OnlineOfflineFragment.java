/*
 * Shows course categories in a two-column grid and opens a course screen when a category is
 * tapped. The list is parsed from cached JSON that setCategoryData stored, if that JSON reports no
 * error. Otherwise the OnlineOfflinePresenter fetches it and calls back setCategoryRV. The page
 * passed at creation decides the screen opened on a tap: "Test Series" in any letter case opens
 * CourseActivity, and any other page opens CourseTabActivity, each with the category id and name.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course.CourseActivity;
import app.pelrolor.com.activity_course_tab.CourseTabActivity;
import app.pelrolor.com.adapter.CategoryAdapter;
import app.pelrolor.com.fragment_home.online_offline_presenter.IOnlineOfflinePresenter;
import app.pelrolor.com.fragment_home.online_offline_presenter.OnlineOfflinePresenter;
import app.pelrolor.com.model.Category;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOfflineFragment extends Fragment implements OnlineOfflineView{

    private RecyclerView rvCategory;
    private TextView tvNoDataAvailable;
    private ProgressBar progressCategory;
    /**
     * Starts as "" so the equalsIgnoreCase check in the tap handler works even without arguments.
     */
    private String page="";
    /**
     * Raw categories JSON. It stays null until setCategoryData stores it, and handleIntent reads
     * it.
     */
    private String categories;
    private IOnlineOfflinePresenter presenter;

    public OnlineOfflineFragment() {
    }

    /**
     * The page is kept in the arguments too, so a fragment that the system re-creates through the
     * no-argument constructor gets it back in onCreateView.
     */
    public OnlineOfflineFragment(String page) {
        this.page = page;
        Bundle args = new Bundle();
        args.putString("page", page);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_online_offline_course, container, false);
        if (getArguments() != null)
            page = getArguments().getString("page", "");
        presenter = new OnlineOfflinePresenter(getContext(),this);
        // initView must run before handleIntent, because handleIntent may call setCategoryRV at
        // once, and that method uses the bound views.
        initView(view);
        handleIntent();
        return view;
    }


    @Override
    public void initView(View view) {
        tvNoDataAvailable = view.findViewById(R.id.tvNoDataAvailable);
        progressCategory = view.findViewById(R.id.progressCategory);
        rvCategory = view.findViewById(R.id.rvCategory);
    }

    /**
     * Uses the cached categories JSON when it has "error" set to false. A null cache, "error" set
     * to true, a missing "error" key or unparsable JSON all make the presenter fetch the list
     * instead.
     */
    public void handleIntent(){
        try {
            if (categories != null){
                JSONObject jsonObject = new JSONObject(categories);
                if (jsonObject.has("error") && !jsonObject.getBoolean("error"))
                    setCategoryRV(new Category(categories).GetArrayList());
                else
                    presenter.setCategoryList();
            }else
                presenter.setCategoryList();
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.setCategoryList();
        }
    }

    @Override
    public void setCategoryData(String categories) {
        // Only stores the JSON. It is shown only when handleIntent runs afterwards.
        this.categories = categories;
    }

    @Override
    public void setCategoryRV(ArrayList<Category> categoryList) {
        progressCategory.setVisibility(View.GONE);
        // Only the tag "CAT" opens a screen, and a null tag throws at requireNonNull. The tapped
        // category is read from the list passed to this call.
        CategoryAdapter categoryAdapter = new CategoryAdapter(categoryList, (position, TAG) -> {
            if (Objects.requireNonNull(TAG).equals("CAT")){
                if (page.equalsIgnoreCase("Test Series"))
                    startActivity(new Intent(getContext(), CourseActivity.class)
                            .putExtra("category_id", categoryList.get(position).getCat_id())
                            .putExtra("category_name", categoryList.get(position).getCat_name()));
                else
                startActivity(new Intent(requireActivity(), CourseTabActivity.class)
                        .putExtra("category_id", categoryList.get(position).getCat_id())
                        .putExtra("category_name", categoryList.get(position).getCat_name()));
            }
        });
        // Lays the categories out two per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(requireActivity(), 2);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        rvCategory.setAdapter(categoryAdapter);
    }

    @Override
    public void setCourseImages(String left, String right) {

    }

    @Override
    public void setOnclickListener() {

    }
}
