/*
 * Presenter that only stores the CategoryView and Context it receives; it makes no calls, and
 * ICategoryPresenter declares nothing for it to implement.
 */
package app.pelrolor.com.fragment_home.category_presenter;

import android.content.Context;

import app.pelrolor.com.fragment_home.CategoryView;

public class CategoryPresenter implements ICategoryPresenter {

    private final String TAG = "CategoryPresenter";
    private CategoryView view;
    private Context context;

    public CategoryPresenter(CategoryView view, Context context) {
        this.view = view;
        this.context = context;
    }
}
