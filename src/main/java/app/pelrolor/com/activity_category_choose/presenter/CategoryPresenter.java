/*
 * Fetches all categories for the picker. Once one is chosen, it saves the choice in shared
 * preferences and opens HowToUseAppActivity with the video link taken from the same response. The
 * video_link field carries that state from setCategoryData to setCategoryID.
 */
package app.pelrolor.com.activity_category_choose.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_category_choose.CategoryView;
import app.pelrolor.com.activity_how_to_use_app.HowToUseAppActivity;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPresenter implements ImplCategory {
    private Context context;
    private SharedPref sharedPref;
    private CategoryView view;
    /**
     * Null until a successful response arrives. It is set before the list reaches the view, so any
     * row that can be tapped already has it.
     */
    private String video_link;

    public CategoryPresenter(Context context, CategoryView view) {
        this.context = context;
        this.view = view;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override public void setCategoryData() {
        AppController.getVolleyGETRequest()
                .makeJsonRequest(BaseUrl.allCategory(), "getAllCategory", new ResponseCallback() {
                    @Override public void onError(String error) {
                        AppController.getInstance().ToastShort(context.getResources().getString(R.string.error_msg));
                    }

                    @Override public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Only a response whose "error" key is false is parsed. Anything else
                            // leaves the view untouched, and malformed JSON is only logged.
                            if (jsonObj.has("error") && jsonObj.getBoolean("error") == false) {
                                Category category = new Category(response);
                                ArrayList<Category> categoryList = category.GetArrayList();
                                video_link = category.getVideo_link();
                                view.setCategoryData(categoryList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override public void setCategoryID(int cat_id) {
        // Besides the chosen id, a "choose_category" value of 1 is saved.
        sharedPref.saveInt("category_id", cat_id);
        sharedPref.saveInt("choose_category", 1);
        Intent intent = new Intent(context, HowToUseAppActivity.class);
        intent.putExtra("video_link", video_link);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
