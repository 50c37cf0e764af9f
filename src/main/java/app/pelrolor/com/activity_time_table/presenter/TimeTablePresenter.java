/*
 * Backs the time table screen: it fetches a course's time table, decides whether the purchase
 * button is hidden, and records a demo checkout before navigation. Each network call goes through
 * AppController's Volley request helpers and reports back only through TimeTableView methods, so
 * results arrive later in callbacks. The user id for the checkout is read from shared preferences
 * when the button is used, not when the presenter is built.
 */
package app.pelrolor.com.activity_time_table.presenter;

import android.content.Context;

import app.pelrolor.com.activity_time_table.TimeTableView;
import app.pelrolor.com.model.TimeTable;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeTablePresenter implements ITimeTablePresenter {

    private Context context;
    private TimeTableView view;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;

    public TimeTablePresenter(Context context, TimeTableView view) {
        this.context = context;
        this.view = view;
        this.sharedPref = AppController.getSharedPrefInstance();
        // The dialog is bound to the context passed in, which the activity supplies as itself.
        this.progressDialog = new ProgressDialog(context);
    }

    /**
     * It sets timeTable Array list into recyclerView..
     *
     * @param course_id
     */
    @Override
    public void setTimeTableRV(String course_id) {

        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetTimeTable() + course_id,
                "getTimeTable", new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The table is shown only when the response is JSON with an error key set
                        // to false and the parsed list is non-empty. Examples: a body with error
                        // true, a body without an error key, a list of zero rows, or a body that
                        // is not JSON all end in noDataFoundRV.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("error")) {
                                if (!jsonObject.getBoolean("error")) {
                                    // TimeTable parses the same raw response string again rather
                                    // than the JSONObject above.
                                    ArrayList<TimeTable> timeTableArrayList = new TimeTable(response).GetArrayList();
                                    if (timeTableArrayList.size() > 0) {
                                        view.setTimeTableRV(timeTableArrayList);
                                    } else {
                                        view.noDataFoundRV();
                                    }
                                } else {
                                    view.noDataFoundRV();
                                }
                            } else {
                                view.noDataFoundRV();
                            }
                        } catch (JSONException e) {
                            view.noDataFoundRV();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        view.noDataFoundRV();
                    }
                });
    }

    /**
     * This method sets amount.
     *
     * @param amount
     */
    @Override
    public void setPurchaseAmount(String amount) {
        view.setPurchaseAmount(amount);
    }

    /**
     * This method records a demo checkout, then starts SubjectListActivity.
     *
     * @param course_id
     * @param amount
     * @param purpose
     */
    @Override
    public void startSubjectListActivity(final String course_id, final String amount, final String purpose) {

        try {

            // The dialog is shown before the request body is built and is hidden in both callbacks
            // below.
            progressDialog.showProgressDialog();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedPref.getInt("u_id"));
            jsonObject.put("course_id", course_id);
            jsonObject.put("course_name", purpose);
            String jsonRequest = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.AddDemoCheckout(), jsonRequest,
                    "addDemoCheckout", new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.hideProgressDialog();
                            // Navigation happens on success and on error alike, so the checkout
                            // outcome never stops the subject list from opening.
                            view.startSubjectListActivity(course_id, amount, purpose);
                        }

                        @Override
                        public void onError(String error) {
                            progressDialog.hideProgressDialog();
                            view.startSubjectListActivity(course_id, amount, purpose);
                        }
                    });

        } catch (JSONException e) {
        }

    }

    /**
     * This method hide button purchase
     *
     * @param amount
     */
    @Override
    public void hideButtonPurchase(String amount) {
        // Only the exact string 0 matches, so amounts such as 0.00 or 10 leave the button visible.
        if (amount.equalsIgnoreCase("0")) {
            view.hideButtonPurchase();
        }
    }


}
