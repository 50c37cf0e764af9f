/*
 * Fetches the full branch list and reports it to an OfflineBranchView, choosing between showing
 * the list and showing the empty state.
 */
package app.pelrolor.com.activity_offline_branch;

import android.content.Context;

import app.pelrolor.com.model.OfflineBranch;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;

import java.util.ArrayList;

public class OfflineBranchPresenter implements IOfflineBranchPresenter {

    private Context context;
    private OfflineBranchView view;

    public OfflineBranchPresenter(Context context, OfflineBranchView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setOfflineBranch() {

        // No user or filter value is added to the URL.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.getAllBranchesList(), "getAllBranchesList", new ResponseCallback() {
            @Override
            public void onResponse(String json) {
                // The branch model built from the raw response yields the parsed list.
                ArrayList<OfflineBranch> offlineBranchArrayList = new OfflineBranch(json).GetArrayList();
                // Only a non-empty list reaches setOfflineBranchesRV; zero branches and request
                // errors both end in noDataAvailable.
                if (offlineBranchArrayList.size()>0){
                    view.setOfflineBranchesRV(offlineBranchArrayList);
                } else {
                    view.noDataAvailable();
                }
            }
            @Override
            public void onError(String error) {
                view.noDataAvailable();
            }
        });
    }
}
