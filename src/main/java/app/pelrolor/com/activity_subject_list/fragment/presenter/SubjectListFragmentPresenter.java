/*
 * Drives a subject-list fragment. It picks a subject endpoint from the page name, fetches a
 * course's subjects and hands them to the view labelled purchased or demo, toggles the purchase
 * button by amount, and posts a purchase record. The navigation methods pass their arguments
 * straight to the view. A ProgressDialog built from the context brackets the purchase POST: it is
 * shown before the call and hidden in both callbacks. The user id and email come from the
 * AppController shared-preferences instance.
 */
package app.pelrolor.com.activity_subject_list.fragment.presenter;

import android.content.Context;

import app.pelrolor.com.activity_subject_list.fragment.SubjectListFragmentView;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListFragmentPresenter implements ISubjectListFragmentPresenter {
    private SubjectListFragmentView view;
    private Context context;
    private ProgressDialog progressDialog;
    private SharedPref sharedPref;

    public SubjectListFragmentPresenter(SubjectListFragmentView view, Context context) {
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void toast(String message) {
        view.toast(message);
    }

    @Override
    public void setSubjectRV(String course_id, String amount, boolean notify, String page_name) {
        String url;
        String tag;
        // page_name must be non-null. Each of the three known page names fills the $var
        // placeholder of the shared PDO URL; for example, page_lecture_notes gives the URL with
        // notes and the tag getAllPDOSubjectList_page_lecture_notes. Any other value, compared
        // case-insensitively, falls back to the plain subject list.
        if (page_name.equalsIgnoreCase("page_practice_set")) {
            url = BaseUrl.allPDOSubjectList().replace("$var", "practice");
            tag = "getAllPDOSubjectList_page_practice_set";
        } else if (page_name.equalsIgnoreCase("page_lecture_notes")) {
            url = BaseUrl.allPDOSubjectList().replace("$var", "notes");
            tag = "getAllPDOSubjectList_page_lecture_notes";
        } else if (page_name.equalsIgnoreCase("page_demo_videos")) {
            url = BaseUrl.allPDOSubjectList().replace("$var", "videos");
            tag = "getAllPDOSubjectList_page_demo_videos";
        } else {
            url = BaseUrl.allSubjectList();
            tag = "getAllSubjectList";
        }
        // course_id is appended to whichever base URL was chosen, so the same request shape serves
        // all four page types.
        AppController.getVolleyGETRequest().makeJsonRequest(url + course_id, tag, new ResponseCallback() {
            @Override
            public void onError(String message) {
                view.noDataAvailable();
            }

            @Override
            public void onResponse(String response) {
                ArrayList<Subject> listSubject = new Subject(response).GetArrayList();
                // notify takes precedence over amount, so amount is read only when notify is
                // false, and it must then be non-null. An amount of "0" marks the list purchased;
                // any other value, such as "499", marks it demo.
                if (notify) {
                    view.notifyDataChanged(listSubject);
                } else if (amount.equals("0")) {
                    view.setSubjectRV(listSubject, "purchased");
                } else {
                    view.setSubjectRV(listSubject, "demo");
                }
                // This runs after the list is handed over, so an empty result reaches the view
                // both as an empty list and as noDataAvailable.
                if (listSubject.size() == 0)
                    view.noDataAvailable();
            }
        });
    }

    @Override
    public void setPurchaseAmount(String amount) {
        // Only the exact string 0 hides the purchase button; values like "0.00" or "" are shown as
        // an amount.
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
    public void startSyllabusActivity(String course_id, String amount, String course_name) {
        view.startSyllabusActivity(course_id, amount, course_name);
    }

    @Override
    public void purchaseCourse(String cc_Id) {
        // Shown before the body is built and hidden by whichever callback fires.
        progressDialog.showProgressDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("cc_id", cc_Id);
            params.put("u_id", sharedPref.getInt("u_id"));
            params.put("email", sharedPref.getString("email"));
            params.put("transaction_id", "0000");
            params.put("payment_status", "TEST");
            // toString(1) pretty-prints the body with a one-space indent before it is posted as a
            // string.
            String json = params.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.postPurchaseCourse(), json, "purchaseCourse", new ResponseCallback() {
                @Override
                public void onError(String message) {
                    progressDialog.hideProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    // Success is a substring match on the raw body, so any reply containing the
                    // word success in any field closes the activity. Other replies and errors only
                    // hide the dialog.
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
