/*
 * Activity-level presenter for a course's subject list. It fetches subjects from the plain
 * subject-list endpoint and hands them to the view, toggles the purchase button by amount, and
 * filters notices. It also posts a purchase record, and records a demo checkout before opening the
 * payment screen. Network calls are asynchronous, and view updates happen in ResponseCallback
 * methods. The ProgressDialog shared by both POST methods is shown before each request and hidden
 * in its callbacks. The user id and email come from the AppController shared-preferences instance.
 */
package app.pelrolor.com.activity_subject_list.presenter;

import android.content.Context;

import app.pelrolor.com.activity_subject_list.SubjectListView;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListPresenter implements ImplSubjectList {
    private Context context;
    private SubjectListView view;
    private ProgressDialog progressDialog;
    private SharedPref sharedPref;

    public SubjectListPresenter(Context context, SubjectListView view) {
        this.context = context;
        this.view = view;
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void toast(String message) {
        view.toast(message);
    }

    @Override
    public void setNotice(String notice) {
        // Null or empty notices are dropped, so the view keeps whatever it showed before.
        if (notice != null && !notice.isEmpty())
            view.setNotice(notice);
    }

    @Override
    public void setSubjectRV(String course_id, String amount, boolean notify) {
        // Always uses the plain subject-list URL with course_id appended; unlike the fragment
        // presenter, there is no page-type choice.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allSubjectList() + course_id, "getAllSubjectList", new ResponseCallback() {
            @Override
            public void onError(String message) {
                view.noDataAvailable();
            }

            @Override
            public void onResponse(String response) {
                ArrayList<Subject> listSubject = new Subject(response).GetArrayList();
                // notify wins over amount. With notify false, amount "0" labels the list purchased
                // and any other amount labels it demo, so amount must then be non-null.
                if (notify) {
                    view.notifyDataChanged(listSubject);
                } else if (amount.equals("0")) {
                    view.setSubjectRV(listSubject, "purchased");
                } else {
                    view.setSubjectRV(listSubject, "demo");
                }
                // Checked after the list is delivered, so an empty reply also triggers
                // noDataAvailable.
                if (listSubject.size() == 0)
                    view.noDataAvailable();
            }
        });
    }

    @Override
    public void setPurchaseAmount(String amount) {
        // Only the literal 0 hides the purchase button; any other string is shown as the amount.
        if (amount.equalsIgnoreCase("0")) {
            view.purchaseButtonGone();
        } else {
            view.setPurchaseAmount(amount);
        }
    }

    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id, String type, String course_name, String subject_name) {
        view.startSubjectDetailsActivity(course_id, subject_id, type, course_name, subject_name);
    }

    @Override
    public void startInstamojoActivity(String course_id, String amount, String purpose) {
        // The purpose parameter is sent as course_name, alongside the stored u_id as user_id and
        // the course_id.
        try {
            progressDialog.showProgressDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedPref.getInt("u_id"));
            jsonObject.put("course_id", course_id);
            jsonObject.put("course_name", purpose);
            String json = jsonObject.toString(1);
            // Both callbacks open the payment screen, so the outcome of the checkout record never
            // blocks navigation; each hides the dialog first.
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.AddDemoCheckout(), json, "addDemoCheckout", new ResponseCallback() {
                @Override
                public void onError(String message) {
                    progressDialog.hideProgressDialog();
                    view.startInstamojoActivity(course_id, amount, purpose);
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    view.startInstamojoActivity(course_id, amount, purpose);
                }
            });
        } catch (JSONException er) {
        }
    }

    @Override
    public void purchaseCourse(String cc_Id) {
        // Shown before the body is built and hidden only by the request callbacks.
        progressDialog.showProgressDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("cc_id", cc_Id);
            params.put("u_id", sharedPref.getInt("u_id"));
            params.put("email", sharedPref.getString("email"));
            params.put("transaction_id", "0000");
            params.put("payment_status", "TEST");
            String json = params.toString(1);
            // The body is pretty-printed with a one-space indent and posted as a string;
            // transaction_id and payment_status carry fixed values.
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postPurchaseCourse(), json, "purchaseCourse", new ResponseCallback() {
                @Override
                public void onError(String message) {
                    progressDialog.hideProgressDialog();
                }
                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    // A substring test on the raw reply: any body containing success finishes the
                    // activity. Otherwise the screen stays open with the dialog hidden.
                    if (response.contains("success")) {
                        view.finishActivity();
                    }
                }
            });
        } catch (JSONException er) {
            er.printStackTrace();
        }
    }
}
