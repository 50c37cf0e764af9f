/*
 * Presenter contract whose single call fetches the categories from the network.
 */
package app.pelrolor.com.activity_category_list;

public interface ICategoryListPresenter {
    void setCategoryList();
}
