/*
 * Loads the current user's support requests from the server and reports the outcome through
 * TechnicalListView. setTechnicalQuestionsList is the paged load: it posts the user id, user type
 * and a page number. updateTechnicalQuestionsList fetches by user id alone behind a progress
 * dialog and hands rows to the view's update method instead. Both read the stored u_id from the
 * shared preferences held since construction and turn each response into a list of
 * TechnicalQuestions.
 */
package app.pelrolor.com.activity_technical_support.presenter;

import android.content.Context;

import app.pelrolor.com.activity_technical_support.TechnicalListView;
import app.pelrolor.com.model.TechnicalQuestions;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalListPresenter implements ITechnicalListPresenter {

    private Context context;
    private TechnicalListView view;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;

    public TechnicalListPresenter(Context context, TechnicalListView view) {
        this.context = context;
        this.view = view;
        sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void setTechnicalQuestionsList(final int page_no) {

        // If building the parameters throws, the exception is swallowed and neither a request nor
        // a view callback happens.
        try {
            JSONObject params = new JSONObject();
            // All three values are sent as strings, with the ints converted by string
            // concatenation.
            params.put("user_id", "" + sharedPref.getInt("u_id"));
            params.put("page_no", "" + page_no);
            params.put("user_type", sharedPref.getString("user_type"));

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.AllTechnicalSupportList(),
                    params.toString(1), "allTechnicalSupport",
                    new ResponseCallback() {
                        @Override
                        public void onError(String errorMessage) {
                            // A failed request shows the empty state whichever page was asked for.
                            view.noDataFoundRV();
                        }

                        @Override
                        public void onResponse(String response) {
                            ArrayList<TechnicalQuestions> objectArrayList =
                                    new TechnicalQuestions(response).GetArrayList();

                            // An empty result on page 0 means the user has no requests. On a later
                            // page it only ends paging: for example, an empty page 3 calls
                            // stopLoading and keeps the rows already shown.
                            if (objectArrayList.size() > 0) {
                                view.setTechnicalQuestionsList(objectArrayList);
                            } else {
                                if (page_no  == 0) {
                                    view.noDataFoundRV();
                                } else {
                                    view.stopLoading();
                                }
                            }
                        }
                    });

        } catch (JSONException e) {

        }
    }

    @Override
    public void updateTechnicalQuestionsList() {
        // Hidden again in both callbacks below.
        progressDialog.showProgressDialog();
        // The user id is appended straight to the URL of a GET request.
        AppController.getVolleyGETRequest().makeJsonRequest(
                BaseUrl.GetTechnicalSupportList() + sharedPref.getInt("u_id"),
                "getTechnicalSupport",
                new ResponseCallback() {
                    @Override
                    public void onError(String errorMessage) {
                        view.noDataFoundRV();
                        progressDialog.hideProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        ArrayList<TechnicalQuestions> objectArrayList =
                                new TechnicalQuestions(response).GetArrayList();

                        if (objectArrayList.size() > 0) {
                            view.updateTechnicalQuestionsList(objectArrayList);
                        } else {
                            // Unlike the paged load, an empty result here always shows the empty
                            // state.
                            view.noDataFoundRV();
                        }

                        progressDialog.hideProgressDialog();

                    }
                });
    }
}
