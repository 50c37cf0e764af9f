/*
 * Two-column grid of study material categories that opens CourseTabActivity for the tapped
 * category. The list comes from a "categories" JSON extra when that extra holds a successful
 * response. Otherwise it comes from the presenter's network request, which calls back into
 * setCategoryRV. The page name is "Study Materials" while the screen exists and is cleared in
 * onDestroy.
 */
package app.pelrolor.com.activity_category_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course_tab.CourseTabActivity;
import app.pelrolor.com.adapter.CategoryAdapter;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.networking.AppController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends AppCompatActivity implements CategoryListView {
    private ProgressBar progressCategory;
    private TextView tvNoDataAvailable;
    private RecyclerView rvCategory;
    private String categoriesJson;
    private CategoryAdapter mAdapter;
    private ICategoryListPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        AppController.getInstance().setPageName("Study Materials");
        presenter = new CategoryListPresenter(CategoryListActivity.this, CategoryListActivity.this);
        // Views are looked up before handleIntent, which may call setCategoryRV at once. The
        // presenter is created earlier because handleIntent may call it.
        initView();
        handleIntent();
    }

    @Override public void initView() {
        tvNoDataAvailable = findViewById(R.id.tvNoDataAvailable);
        progressCategory = findViewById(R.id.progressCategory);
        rvCategory = findViewById(R.id.rvCategory);
    }

    @Override public void handleIntent() {
        categoriesJson = getIntent().getStringExtra("categories");
        try {
            // A missing or empty extra, JSON without an "error" key, and unparsable JSON all fall
            // back to the network. An "error" value of false is parsed locally, while true does
            // nothing and leaves the progress bar visible.
            if (categoriesJson == null || categoriesJson.isEmpty()) {
                presenter.setCategoryList();
            } else {
                JSONObject jsonObject = new JSONObject(categoriesJson);
                if (jsonObject.has("error")) {
                    if (!jsonObject.getBoolean("error")) {
                        ArrayList<Category> categories = new Category(categoriesJson).GetArrayList();
                        setCategoryRV(categories);
                    }
                } else {
                    presenter.setCategoryList();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.setCategoryList();
        }
    }

    @Override public void noDataFound() {
        tvNoDataAvailable.setVisibility(View.VISIBLE);
        progressCategory.setVisibility(View.GONE);
    }

    @Override public void setCategoryRV(ArrayList<Category> categories) {
        progressCategory.setVisibility(View.GONE);
        // The adapter is rebuilt on each call, and its click handler captures this categories
        // list, so positions index that list.
        mAdapter = new CategoryAdapter(categories, (position, type) -> {
            switch (type) {
                case "CAT":
                    // Both the id and the name of the tapped category go to the next screen as
                    // extras.
                    startActivity(new Intent(CategoryListActivity.this, CourseTabActivity.class).putExtra("category_id",
                            categories.get(position).getCat_id()).putExtra("category_name", categories.get(position).getCat_name()));
                    break;
            }
        });
        // Two columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        rvCategory.setAdapter(mAdapter);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        AppController.getInstance().setPageName("");
    }
}
