/*
 * Loads subject and purchase lists with GET requests and hands them to the view. It keeps the last
 * purchase list in postArrayList, so searchCourse and filterCourse can work on it locally. The
 * navigation methods mostly forward to the view, and startActivity picks the target screen by
 * course type. downloadPDFReceipt posts the order details plus stored user fields and, on a 200
 * reply, downloads the returned resource while a progress dialog covers the request.
 */
package app.pelrolor.com.activity_purchase_course.presenter;

import android.content.Context;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.activity_purchase_course.PurchaseCourseView;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.networking.VolleyGETRequest;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCoursePresenter implements ImplPurchaseCourse {
    private PurchaseCourseView view;
    private Context context;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;
    /**
     * Null until the first purchase-list response arrives. Before then filterCourse does nothing
     * and searchCourse passes null to notifyDataChanged.
     */
    private ArrayList<Post> postArrayList;

    public PurchaseCoursePresenter(PurchaseCourseView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void classRV() {
        VolleyGETRequest volleyGETRequest = AppController.getVolleyGETRequest();
        volleyGETRequest.makeJsonRequest(BaseUrl.allSubjects(),
                "getAllSubjects", new ResponseCallback() {
                    // Errors are ignored here, so a failed subject fetch shows no empty state.
                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onResponse(String response) {
                        ArrayList<Subject> subjectArrayList = new Subject(response).GetArrayList();
                        // The list is set even when empty, and noDataAvailable follows so the view
                        // can switch to its empty state.
                        view.setClassRV(subjectArrayList);
                        if (subjectArrayList.size() == 0)
                            view.noDataAvailable();
                    }
                });
    }

    @Override
    public void purchasedCourseRV(String course_type, String payment_type) {
        VolleyGETRequest volleyGETRequest = AppController.getVolleyGETRequest();
        // The URL is the purchased-list endpoint with the stored integer user id appended. The
        // course and payment type arguments are not used in the request.
        volleyGETRequest.makeJsonRequest(BaseUrl.getUserPurchasedList() + sharedPref.getInt("u_id"),
                "getUserPurchasedList", new ResponseCallback() {
                    @Override
                    public void onError(String response) {
                        view.noDataAvailable();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Replaces the cached list wholesale, so an earlier reversal is lost and
                        // the view gets the server's order.
                        postArrayList = new Post(response).GetArrayList();
                        view.setCourseRV(postArrayList);
                        if (postArrayList.size() == 0)
                            view.noDataAvailable();
                    }
                });
    }

    @Override
    public void startActivity(String course_type, String course_id
            , String course_status, String tittle, String price) {
        // The match ignores case, so "Videos" or "VIDEOS" opens course details, and any other
        // type, including an empty one, opens the notes list. The view always gets "0" as its type
        // argument, and course_status is not passed on.
        if (course_type.equalsIgnoreCase("videos")) {
            view.startActivity(CourseDetailsActivity.class, course_id,
                    "0", tittle, price);
        } else {
            view.startActivity(NotesListActivity.class, course_id,
                    "0", tittle, price);
        }
    }

    @Override
    public void startCommentActivity(String postId) {
        view.startCommentActivity(postId);
    }

    @Override
    public void startSubjectDetailsActivity(String subjectId, String title) {
        view.startSubjectDetailsActivity(subjectId, title);
    }

    @Override
    public void startSubjectListActivity(String subjectId, String type, String sub_title) {
        // The type argument is replaced by "0".
        view.startSubjectListActivity(subjectId, "0", sub_title);
    }

    @Override
    public void searchCourse(String text) {
        // A null text or a post with a null title throws inside this try and is swallowed, which
        // leaves the view unchanged.
        try {
            // Example: for text "math" with cached titles "Basic Mathematics" and "Physics", only
            // the first is kept, because both sides are lowercased before the substring test.
            // Blank text or an empty or null cache falls to the else branch, which restores the
            // full list.
            if (!text.trim().isEmpty() && postArrayList != null && postArrayList.size() > 0) {
                ArrayList<Post> tempArrayList = new ArrayList<>();
                for (int i = 0; i < postArrayList.size(); i++) {
                    if (postArrayList.get(i).getTitle().toLowerCase().contains(text.toLowerCase())) {
                        tempArrayList.add(postArrayList.get(i));
                    }
                }
                // When nothing matches, the view shows the empty list.
                view.searchList(tempArrayList);
            } else {
                view.notifyDataChanged(postArrayList);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void filterCourse() {
        if (postArrayList != null) {
            // Reverses in place, so each call flips the order and two calls restore it. A later
            // search filters the reversed list.
            Collections.reverse(postArrayList);
            view.notifyDataChanged(postArrayList);
        }
    }

    @Override
    public void downloadPDFReceipt(String orderId, String transactionId, String course_name, String course_mode
            , String payment_status, String batch_name, String created_at, String course_price) {
        // The dialog is hidden on a request error, on any response, and when building or parsing
        // JSON throws JSONException.
        progressDialog.showProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", orderId);
            jsonObject.put("payment_id", transactionId);
            // Student name and mobile come from SharedPref, not from the arguments. batch_name is
            // sent under the key "branch_name".
            jsonObject.put("student_name", sharedPref.getString("full_name"));
            jsonObject.put("course_name",course_name);
            jsonObject.put("course_mode",course_mode);
            jsonObject.put("mobile_number",sharedPref.getString("mobile"));
            jsonObject.put("branch_name",batch_name);
            jsonObject.put("created_date",created_at);
            jsonObject.put("amount",course_price);
            // toString(1) pretty-prints the body with one-space indentation.
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.downloadPDFReceipt(),jsonObject.toString(1),
                    "downloadPDFReceipt", new ResponseCallback() {
                        @Override
                        public void onError(String response) {
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.hideProgressDialog();
                                JSONObject jsonObject = new JSONObject(response);
                                // optInt with default 0 means a missing or non-numeric code never
                                // counts as 200. Any other code ends quietly with no download.
                                if (jsonObject.has("code") && jsonObject.optInt("code", 0) == 200) {
                                    // The reply's resource string, the order id and ".pdf" are
                                    // handed to Utils.downloadPdf with the stored context.
                                    Utils.downloadPdf(context,jsonObject.optString("resource"),orderId,".pdf");
                                }
                            } catch (JSONException e) {
                                progressDialog.hideProgressDialog();
                            }
                        }
                    });
        } catch (JSONException e) {
            progressDialog.hideProgressDialog();
        }
    }
}
