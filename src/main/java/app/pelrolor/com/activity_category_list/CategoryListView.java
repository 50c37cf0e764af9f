/*
 * Screen contract for the category grid: view setup, intent handling, empty state and list
 * display.
 */
package app.pelrolor.com.activity_category_list;

import app.pelrolor.com.model.Category;

import java.util.ArrayList;

public interface CategoryListView {
    void initView();

    void handleIntent();

    void noDataFound();

    void setCategoryRV(ArrayList<Category> categories);
}
