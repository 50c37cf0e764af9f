/*
 * Runs the purchased-courses screen. It fetches subject and purchased-course lists with GET
 * requests, parses them into Subject and Post lists and passes them to the view, which shows its
 * no-data state when a list is empty. The purchased list is kept in postArrayList, and later
 * search and reverse calls work on it, so purchasedCourseRV must have answered before those calls
 * give results. Navigation calls are passed on to the view, and a receipt is requested by POST and
 * saved as a PDF.
 */
package app.pelrolor.com.purchased_video.presenter;

import android.content.Context;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.purchased_video.PurchaseVideoCourseView;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVideoCoursePresenter implements ImplPurchaseVideoCourse {

    private PurchaseVideoCourseView view;
    private Context context;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;
    /**
     * Holds the last purchased list loaded. It stays null until purchasedCourseRV succeeds, and
     * filterCourse reorders it in place.
     */
    private ArrayList<Post> postArrayList;

    public PurchaseVideoCoursePresenter(PurchaseVideoCourseView view, Context context) {

        this.view = view;
        this.context = context;
        this.sharedPref = AppController.getSharedPrefInstance();
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    public void classRV() {

        // A failed request leaves the view unchanged. An empty parsed list still reaches
        // setClassRV before noDataAvailable is shown.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allSubjects(),

                "getAllSubjects",

                new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {

                        ArrayList<Subject> subjects = new Subject(response).GetArrayList();

                        view.setClassRV(subjects);
                        if (subjects.size() == 0)
                            view.noDataAvailable();
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
    }

    @Override
    public void purchasedCourseRV(String purchase_type) {

        // The user id comes from shared preferences under "u_id". For type "videos" and id 42, the
        // path ends in courses/list/purchased?type=videos&userId=42.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW + "courses/list/purchased?type=" + purchase_type + "&userId=" + sharedPref.getInt("u_id"),

                "getUserPurchasedList",

                new ResponseCallback() {
                    @Override
                    public void onError(String errorMessage) {

                        // A network failure is shown the same way as an empty list.
                        view.noDataAvailable();
                    }

                    @Override
                    public void onResponse(String response) {

                        // Replacing the field here means a new load discards any earlier reversal.
                        postArrayList = new Post(response).GetArrayList();
                        view.setCourseRV(postArrayList);
                        if (postArrayList.size() == 0)
                            view.noDataAvailable();
                    }
                });
    }

    @Override
    public void startActivity(String purchase_type, String course_id, String amount, String course_title, String notice) {

        // Any type other than "videos" (case-insensitive) opens the notes list. The amount is
        // always sent as "0".
        if (purchase_type.equalsIgnoreCase("videos")) {

            view.startActivity(CourseDetailsActivity.class, course_id, "0", course_title, notice);
        } else {

            view.startActivity(NotesListActivity.class, course_id, "0", course_title, notice);
        }
    }

    @Override
    public void startCommentActivity(String course_id) {

        view.startCommentActivity(course_id);
    }

    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id) {

        view.startSubjectDetailsActivity(course_id, subject_id);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_title) {

        // The amount argument is ignored, and "0" is always passed on.
        view.startSubjectListActivity(course_id, "0", course_title);
    }

    @Override
    public void searchCourse(String query) {

        // Any exception raised while filtering is swallowed, and the view is left as it was.
        try {

            // A blank or whitespace-only query, or an empty or missing list, sends the whole
            // stored list back instead of filtering.
            if (!query.trim().isEmpty() &&
                    postArrayList != null &&
                    postArrayList.size() > 0
            ) {

                ArrayList<Post> filterList = new ArrayList<>();

                for (int i = 0; i < postArrayList.size(); i++) {

                    // Matches a case-insensitive substring of the title: the query "phy" keeps
                    // "Physics Basics" but drops "Chemistry".
                    if (postArrayList.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {

                        filterList.add(postArrayList.get(i));
                    }
                }

                // When nothing matches, the view shows the empty list.
                view.searchList(filterList);
            } else {

                view.notifyDataChanged(postArrayList);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void filterCourse() {

        if (postArrayList != null) {

            // Reverses the list in place, so each call flips the order and two calls restore it.
            // Later searches also walk the reversed list.
            Collections.reverse(postArrayList);

            view.notifyDataChanged(postArrayList);
        }
    }

    @Override
    public void downloadPDFReceipt(
            String transaction_id, String paymentId,
            String courseName, String courseMode,
            String mobileNumber, String branchName,
            String createdDate, String amount) {

        // The dialog is hidden on every exit: a request error, any server response, and a JSON
        // failure while building the body or reading the reply.
        progressDialog.showProgressDialog();

        try {

            JSONObject paramsData = new JSONObject();
            paramsData.put("order_id", transaction_id);
            paramsData.put("payment_id", paymentId);
            // The student name and mobile number come from shared preferences under "full_name"
            // and "mobile".
            paramsData.put("student_name", sharedPref.getString("full_name"));
            paramsData.put("course_name", courseName);
            paramsData.put("course_mode", courseMode);
            paramsData.put("mobile_number", sharedPref.getString("mobile"));
            paramsData.put("branch_name", branchName);
            paramsData.put("created_date", createdDate);
            paramsData.put("amount", amount);

            // The body is the JSON text, indented by one space per level.
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.downloadPDFReceipt(),

                    paramsData.toString(1),

                    "downloadPDFReceipt",

                    new ResponseCallback() {
                        @Override
                        public void onError(String error) {

                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {

                            try {

                                progressDialog.hideProgressDialog();

                                JSONObject jsonObject = new JSONObject(response);
                                // Only a response carrying code 200 starts a download; any other
                                // code just closes the dialog. The file comes from the URL in
                                // "resource" and is named after the transaction id with a .pdf
                                // extension.
                                if (jsonObject.has("code") && jsonObject.optInt("code", 0) == 200) {

                                    Utils.downloadPdf(context, jsonObject.optString("resource"), transaction_id, ".pdf");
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
