/*
 * Gives the online/offline home screen course images taken from Constants and a category list
 * fetched with a GET request. Both results go to OnlineOfflineView: the images are sent at once,
 * and the categories arrive later through the response callback.
 */
package app.pelrolor.com.fragment_home.online_offline_presenter;

import android.content.Context;

import app.pelrolor.com.R;
import app.pelrolor.com.fragment_home.OnlineOfflineView;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.networking.VolleyGETRequest;
import app.pelrolor.com.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOfflinePresenter implements IOnlineOfflinePresenter {

    private Context context;
    private OnlineOfflineView view;

    public OnlineOfflinePresenter(Context context, OnlineOfflineView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setCourseImages() {
        // When this flag is off, no view method is called.
        if(Constants.is_show_course_images()){
            view.setCourseImages(Constants.get_online_course_image(),Constants.get_offline_course_image());
        }
    }

    @Override
    public void setCategoryList() {
        VolleyGETRequest volleyGETRequest = AppController.getVolleyGETRequest();

        volleyGETRequest.makeJsonRequest(BaseUrl.BASE_URL_NEW+"category/list", "getAllCategory", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The list reaches the view only when "error" is present and false; an empty
                    // list is still passed on, unlike the live-chapters flow.
                    if (jsonObject.has("error")) {
                        boolean error = jsonObject.getBoolean("error");
                        if (!error) {
                            Category category = new Category(response);
                            ArrayList<Category> categoryArrayList = category.GetArrayList();
                            view.setCategoryRV(categoryArrayList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A network failure shows a short toast with the shared error string; the view is
                // not updated.
                AppController.getInstance().ToastShort(context.getResources().getString(R.string.error_msg));

            }
        });
    }
}
