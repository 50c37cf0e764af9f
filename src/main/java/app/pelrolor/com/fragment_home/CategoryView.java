/*
 * Callbacks a category screen implements to bind its views, show a list of categories, or show
 * that none was found.
 */
package app.pelrolor.com.fragment_home;

import android.view.View;

import app.pelrolor.com.model.Category;

import java.util.ArrayList;

public interface CategoryView {
    void initView(View view);

    void setCategoryRV(ArrayList<Category> categories);

    void noDataFound();
}
