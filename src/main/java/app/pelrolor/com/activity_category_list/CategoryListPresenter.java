/*
 * Requests the category list from the "category/list" endpoint and passes a successful parse to
 * the view. Failures only produce a toast or a log entry.
 */
package app.pelrolor.com.activity_category_list;

import android.content.Context;

import app.pelrolor.com.R;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListPresenter implements ICategoryListPresenter {
    private CategoryListView view;
    private Context context;

    public CategoryListPresenter(Context context, CategoryListView view) {
        this.context = context;
        this.view = view;
    }

    @Override public void setCategoryList() {
        AppController.getVolleyGETRequest()
                .makeJsonRequest(BaseUrl.BASE_URL_NEW + "category/list", "getAllCategory", new ResponseCallback() {
                    @Override public void onError(String error) {
                        // The view's progress bar is not changed here, so after a failed request
                        // it keeps showing next to the toast.
                        AppController.getInstance().ToastShort(context.getResources().getString(R.string.error_msg));
                    }

                    @Override public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // A response without an "error" key, or with that key set to true, is
                            // dropped silently.
                            if (jsonObj.has("error") && !jsonObj.getBoolean("error")) {
                                ArrayList<Category> categoryList = new Category(response).GetArrayList();
                                view.setCategoryRV(categoryList);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the view receives nothing.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
