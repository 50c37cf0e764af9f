/*
 * Presenter contract for the picker: load the categories, then handle the chosen id.
 */
package app.pelrolor.com.activity_category_choose.presenter;

public interface ImplCategory {
    void setCategoryData();

    void setCategoryID(int cat_id);
}
