/*
 * Presenter that fetches data through AppController's GET and POST request helpers and pushes the
 * results to a PurchaseTestSeriesView. purchasedCourseRV stores the fetched course list in
 * postArrayList. searchCourse and filterCourse then work on that stored list, so they have nothing
 * to work on until it has loaded. The navigation methods only pick a target and forward to the
 * view. downloadPDFReceipt shows a progress dialog, posts the receipt details and hides the dialog
 * on every outcome; it starts a file download only when the server answers with code 200.
 */
package app.pelrolor.com.purchase_test_series.presenter;

import android.content.Context;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.purchase_test_series.PurchaseTestSeriesView;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseTestSeriesPresenter implements ImplPurchaseTestSeries {

    private PurchaseTestSeriesView view;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;
    /**
     * Last purchased-course list from purchasedCourseRV, null until a response arrives. It is the
     * same list object handed to the view, so reversing it in filterCourse reorders what the view
     * holds too.
     */
    private ArrayList<Post> postArrayList;
    private Context context;

    public PurchaseTestSeriesPresenter(PurchaseTestSeriesView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void classRV() {
        // The view always receives the parsed list first, even an empty one, and then gets
        // noDataAvailable for the empty case.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allSubjects(), "getAllSubjects", new ResponseCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onResponse(String response) {
                ArrayList<Subject> subjectArrayList = new Subject(response).GetArrayList();
                view.setClassRV(subjectArrayList);
                if (subjectArrayList.size() == 0) {
                    view.noDataAvailable();
                }
            }
        });
    }

    @Override
    public void purchasedCourseRV(String type, String payment_type) {
        // The URL carries the requested type and the user id read from shared preferences under
        // u_id. A failed request is shown to the user as no data.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW + "courses/list/purchased?type=" + type + "&userId=" + sharedPref.getInt("u_id"),
                "getUserPurchasedList", new ResponseCallback() {
                    @Override
                    public void onError(String error) {
                        view.noDataAvailable();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Kept in the field so later searchCourse and filterCourse calls work on
                        // this result.
                        postArrayList = new Post(response).GetArrayList();
                        view.setCourseRV(postArrayList);
                        if (postArrayList.size() == 0) {
                            view.noDataAvailable();
                        }
                    }
                });
    }

    @Override
    public void startActivity(String type, String course_id, String amount, String course_name, String notice) {
        // The match ignores case, so "videos" or "VIDEOS" opens CourseDetailsActivity; any other
        // type, including an empty string, opens NotesListActivity. In both branches the view
        // receives "0" as the amount.
        if (type.equalsIgnoreCase("videos")) {
            view.startActivity(CourseDetailsActivity.class, course_id, "0", course_name, notice);
        } else {
            view.startActivity(NotesListActivity.class, course_id, "0", course_name, notice);
        }
    }

    @Override
    public void startCommentActivity(String comment_id) {
        view.startCommentActivity(comment_id);
    }

    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id) {
        view.startSubjectDetailsActivity(course_id, subject_id);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        view.startSubjectListActivity(course_id, "0", course_name);
    }

    @Override
    public void searchCourse(String searchText) {
        try {
            // Blank text such as "   ", or no loaded list, restores the stored list instead of
            // filtering. With a null list, null is passed on to the view.
            if (searchText.trim().isEmpty()
                    || this.postArrayList == null
                    || this.postArrayList.size() <= 0) {
                view.notifyDataChanged(this.postArrayList);
                return;
            }
            ArrayList<Post> postArrayListTemp = new ArrayList<>();
            // Case-insensitive substring match on titles: searching "bio" keeps "Biology Basics"
            // and drops "Physics". Any exception here, for example from a null title, ends the
            // search with no view update.
            for (int i = 0; i < this.postArrayList.size(); i++) {
                String title = this.postArrayList.get(i).getTitle().toLowerCase();
                if (title.contains(searchText.toLowerCase())) {
                    postArrayListTemp.add(this.postArrayList.get(i));
                }
            }
            // When nothing matches, the view shows the empty list.
            view.searchList(postArrayListTemp);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reverses the stored list in place, so each call flips the order: [A, B, C] becomes [C, B,
     * A], and a second call restores the original order. Before any list has loaded the call does
     * nothing.
     */
    @Override
    public void filterCourse() {
        if (this.postArrayList != null) {
            Collections.reverse(this.postArrayList);
            view.notifyDataChanged(this.postArrayList);
        }
    }

    @Override
    public void downloadPDFReceipt(String transaction_id, String paymentId, String courseName,
                                   String courseMode, String mobileNumber, String branchName, String createdDate, String amount) {
        progressDialog.showProgressDialog();
        try {
            JSONObject body = new JSONObject();
            body.put("order_id", transaction_id);
            body.put("payment_id", paymentId);
            // The student name and mobile number come from shared preferences, not from the method
            // arguments.
            body.put("student_name", sharedPref.getString("full_name"));
            body.put("course_name", courseName);
            body.put("course_mode", courseMode);
            body.put("mobile_number", sharedPref.getString("mobile"));
            body.put("branch_name", branchName);
            body.put("created_date", createdDate);
            body.put("amount", amount);
            // toString(1) serialises the body with one-space indentation.
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.downloadPDFReceipt(), body.toString(1),
                    "downloadPDFReceipt", new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.hideProgressDialog();
                                JSONObject object = new JSONObject(response);
                                // Only a body whose code is 200 starts the download, passing the
                                // resource value together with transaction_id and ".pdf".
                                if (object.has("code") && object.optInt("code", 0) == 200) {
                                    Utils.downloadPdf(context, object.optString("resource"),
                                            transaction_id, ".pdf");
                                }
                            } catch (JSONException e) {
                                // Reached when the response is not valid JSON; the dialog was
                                // already hidden above, so this is a second hide.
                                progressDialog.hideProgressDialog();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Building the body failed, so no request was sent and the dialog shown above must be
            // hidden here.
            progressDialog.hideProgressDialog();
        }
    }
}
