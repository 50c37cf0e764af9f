/*
 * Loads a branch's notices with a GET request and reports the outcome to the BranchNoticeView,
 * either as a parsed non-empty list or as a no-data signal.
 */
package app.pelrolor.com.activity_branch_notice;

import android.content.Context;

import app.pelrolor.com.model.BranchNotice;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;

import java.util.ArrayList;

public class BranchNoticePresenter implements IBranchNoticePresenter {

    private BranchNoticeView view;
    private Context context;

    public BranchNoticePresenter(BranchNoticeView view, Context context) {
        this.view = view;
        this.context = context;

    }

    @Override public void setBranchNoticeRV(int branch_id) {
        AppController.getVolleyGETRequest()
                .makeJsonRequest(BaseUrl.getBranchNoticeList() + branch_id, BaseUrl.getBranchNoticeList(), new ResponseCallback() {
                    @Override public void onError(String error) {
                        // A failed request is shown to the user in the same way as an empty
                        // result.
                        view.noDataAvailable();
                    }

                    @Override public void onResponse(String response) {
                        // Parsing is left to the BranchNotice model, and an empty parsed list also
                        // ends in noDataAvailable.
                        BranchNotice branchNotice = new BranchNotice(response);
                        ArrayList<BranchNotice> branchNoticeList = branchNotice.GetArrayList();
                        if (branchNoticeList.size() > 0) {
                            view.setBranchNoticeRV(branchNoticeList);
                        } else {
                            view.noDataAvailable();
                        }
                    }
                });
    }
}
