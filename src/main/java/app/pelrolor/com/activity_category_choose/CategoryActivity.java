/*
 * Category picker shown without an action bar. The adapter is attached to an empty list at start,
 * then the presenter fetches categories, and setCategoryData swaps in the result and fades the
 * rows in. Tapping a row hands that row's category id to the presenter, which saves the choice and
 * moves to the next screen.
 */
package app.pelrolor.com.activity_category_choose;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_category_choose.presenter.CategoryPresenter;
import app.pelrolor.com.activity_category_choose.presenter.ImplCategory;
import app.pelrolor.com.adapter.CategoryAdapter;
import app.pelrolor.com.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity implements CategoryView {
    private RecyclerView recyclerView;
    private CategoryAdapter mAdapter;
    private List<Category> categoryList = new ArrayList<>();

    private ProgressBar progressBar;
    private ImplCategory presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_category);
        initView();
        // Created after initView. The click handler reads presenter only when a row is tapped, and
        // by then it is set.
        presenter = new CategoryPresenter(CategoryActivity.this, CategoryActivity.this);
        presenter.setCategoryData();
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);

        mAdapter = new CategoryAdapter(categoryList, (position, type) -> {
            switch (type) {
                case "CAT":
                    // Reads the categoryList field at tap time. After setCategoryData replaces
                    // that field, the position indexes the fetched list.
                    presenter.setCategoryID(categoryList.get(position).getCat_id());
                    break;
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    @Override public void setCategoryData(List<Category> categoryList) {
        this.categoryList = categoryList;
        progressBar.setVisibility(View.GONE);
        mAdapter.notifyDataChanged(this.categoryList);
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                // Removing the listener first makes the fade run only once, on the first frame
                // after the data arrives.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View v = recyclerView.getChildAt(i);
                    v.setAlpha(0.0f);
                    // Each visible row fades in over 300 ms, staggered by 50 ms per row, so the
                    // third row (i = 2) starts after 100 ms.
                    v.animate().alpha(1.0f).setDuration(300).setStartDelay(i * 50).start();

                }
                // Returning true lets this frame draw.
                return true;
            }
        });
    }
}
