/*
 * Callback through which the category presenter delivers the fetched category list.
 */
package app.pelrolor.com.activity_category_choose;

import app.pelrolor.com.model.Category;

import java.util.List;

public interface CategoryView {
    void setCategoryData(List<Category> categoryList);
}
