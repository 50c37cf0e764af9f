/*
 * Fetches a branch's course list over the network and reports the outcome to the view. The request
 * URL is the list base URL with the branch id appended, so branch 7 gives the base followed by
 * "7". A failed request and an empty parsed list both end in noDataAvailable. A non-empty list
 * goes to setOfflineCourseRV.
 */
package app.pelrolor.com.activity_offline_course;

import android.content.Context;

import app.pelrolor.com.model.OfflineCourse;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;

import java.util.ArrayList;

public class OfflineCoursePresenter implements IOfflineCoursePresenter {
    private Context context;
    private OfflineCourseView view;

    public OfflineCoursePresenter(Context context, OfflineCourseView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setOfflineCourse(int branch_id) {
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.getOfflineCoursesList() + branch_id, "getOfflineCoursesList", new ResponseCallback() {
            @Override
            public void onError(String error) {
                view.noDataAvailable();
            }

            @Override
            public void onResponse(String response) {
                ArrayList<OfflineCourse> data = new OfflineCourse(response).GetArrayList();
                if (data.size() > 0) {
                    view.setOfflineCourseRV(data);
                } else {
                    view.noDataAvailable();
                }
            }
        });
    }

}
