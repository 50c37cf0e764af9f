/*
 * Fetches a course's syllabus with a Volley GET and turns the JSON reply into either a list for
 * the view or the view's no-data state. It also records a demo checkout by POST before the view
 * moves on to the subject list. The view, the context and a progress dialog built from that
 * context are kept for the presenter's lifetime. The shared preferences supply the user id for the
 * POST.
 */
package app.pelrolor.com.activity_syllabus.presenter;

import android.content.Context;

import app.pelrolor.com.activity_syllabus.SyllabusView;
import app.pelrolor.com.model.Syllabus;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusPresenter implements ISyllabusPresenter {

    private SyllabusView view;
    private Context context;
    private ProgressDialog progressDialog;

    private SharedPref sharedPref;

    public SyllabusPresenter(Context context, SyllabusView view) {
        this.context = context;
        this.view = view;
        this.sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void setSyllabusRV(String course_id) {
        // The course id is appended directly to the syllabus URL; "getCourseSyllabus" is passed to
        // the request as its tag.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.getCourseSyllabus() + course_id, "getCourseSyllabus", new ResponseCallback() {
            @Override
            public void onError(String error) {
                view.noDataFoundRV();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // The list is shown only when the reply has an "error" key set to false and
                    // parses into at least one Syllabus; a network error, error true, a missing
                    // key, an empty list or malformed JSON all end in noDataFoundRV.
                    if (jsonObject.has("error")) {
                        boolean error = jsonObject.getBoolean("error"); //False means no error

                        if (!error) {
                            ArrayList<Syllabus> listArray = new Syllabus(response).GetArrayList();
                            if (listArray.size() > 0) {
                                view.setSyllabusRV(listArray);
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
        });
    }

    @Override
    public void setPurchaseAmount(String purchaseAmount) {
        view.setPurchaseAmount(purchaseAmount);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String purpose) {
        try {
            progressDialog.showProgressDialog();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedPref.getInt("u_id"));

            jsonObject.put("course_id", course_id);
            jsonObject.put("course_name", purpose);

            // toString(1) indents the JSON by one space per level; the body carries user_id,
            // course_id and course_name, but not the amount.
            String jsonPostData = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.AddDemoCheckout(), jsonPostData, "addDemoCheckout", new ResponseCallback() {
                @Override
                public void onError(String error) {
                    progressDialog.hideProgressDialog();
                    // Failure is handled like success: the dialog closes and navigation goes ahead
                    // either way, so a failed checkout call does not stop the user from moving on.
                    view.startSubjectListActivity(course_id, amount, purpose);

                }

                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    view.startSubjectListActivity(course_id, amount, purpose);
                }
            });

        } catch (JSONException e) {
        }
    }


    @Override
    public void hideButtonPurchase(String amount) {
        // Only the exact string "0" hides the button; "0.00" or "00" leaves it visible.
        if(amount.equalsIgnoreCase("0")){
            view.hideButtonPurchase();
        }
    }

}
