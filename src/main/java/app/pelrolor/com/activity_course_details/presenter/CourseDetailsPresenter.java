/*
 * Presents the course details screen: it loads a course's detail pages from the server, opens the
 * screen that matches a tapped page, and starts the payment flow. setCourseDetails sends a GET
 * request and hands the parsed list to the view, or tells the view there is no data.
 * startActivityByPage maps the page name to a target activity and a set of intent extras.
 * startInstamojoActivity records a demo checkout and then calls gotoInstamojoPayment, which opens
 * PaymentActivity.
 */
package app.pelrolor.com.activity_course_details.presenter;

import android.content.Context;
import android.content.Intent;

import app.pelrolor.com.activity_chapter_list.ChapterListActivity;
import app.pelrolor.com.activity_course_details.CourseDetailsView;
import app.pelrolor.com.activity_mock_test.MockTestActivity;
import app.pelrolor.com.activity_offline_chapter_list.OfflineChapterListActivity;
import app.pelrolor.com.activity_payment.PaymentActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity.PreviousActivity;
import app.pelrolor.com.activity_subject_list.PurchasedSubjectListActivity.ShowPurchasedCourse;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.activity_time_table.TimeTableActivity;
import app.pelrolor.com.model.CourseDetail;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter holds the Context it was built with and uses it to start each next screen, so it
 * must be given a Context that can start activities.
 */
public class CourseDetailsPresenter implements ICourseDetailsPresenter{
    private Context context;
    private CourseDetailsView view;
    private SharedPref sharedPref;
    private ProgressDialog progressDialog;

    public CourseDetailsPresenter(Context context, CourseDetailsView view) {
        this.context = context;
        this.view = view;
        // The shared preferences instance is used only to read the logged-in user's id for the
        // checkout body.
        sharedPref = AppController.getSharedPrefInstance();
        // One dialog instance is reused for every checkout call; it is shown before the POST and
        // hidden in both callbacks.
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void setCourseDetails( final boolean isPurchased,String courseId) {

        try {
            // Builds the URL as BASE_URL_NEW + "courses/" + courseId + "/details", so a courseId
            // of 12 requests ".../courses/12/details"; "getCourseDetails" is passed as the request
            // tag.
            AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW +"courses/"+courseId+"/details", "getCourseDetails", new ResponseCallback() {
                @Override
                public void onError(String message) {
                    // A network error is shown the same way as an empty result.
                    view.noDataAvailable();
                }

                @Override
                public void onResponse(String response) {

                    // The purchase flag goes into the parser together with the raw response text,
                    // so the same response can give different pages for buyers and non-buyers.
                    ArrayList<CourseDetail> courseDetailList = new CourseDetail(response,isPurchased).GetArrayList();

                    if (!courseDetailList.isEmpty()) {
                        view.setCourseDetails(courseDetailList);
                    } else {
                        view.noDataAvailable();
                    }
                }
            });
        } catch(Exception e){
            // Only exceptions thrown while building or queuing the request land here; failures
            // after that arrive through onError.
            e.printStackTrace();
        }

    }


    @Override
    public void startActivityByPage(CourseDetail courseDetail, String course_id, String amount, String course_name) {

        // Each case sets only the values that its target screen reads; the rest stay null or empty
        // and are still sent as extras.
        Class startingActivity = null;
        ChapterListActivity.LECTURE_TYPE lecture_type = null;
        ShowPurchasedCourse showPurchasedCourse = null;
        // The type is set only for the special and marathon box pages, which both open the offline
        // chapter list; every other page sends an empty string.
        String type = "";
        switch (courseDetail.getPage_name()){
            case "page_live_classes":
                showPurchasedCourse = ShowPurchasedCourse.LIVE_CLASSES;
                startingActivity = PurchasedSubjectListActivity.class;
                break;

            case "page_model_papers":
                showPurchasedCourse = ShowPurchasedCourse.MODEL_PAPER;
                startingActivity = PurchasedSubjectListActivity.class;
                break;

            case "page_practice_set":
                showPurchasedCourse = ShowPurchasedCourse.PRACTICE_SET;
                lecture_type = ChapterListActivity.LECTURE_TYPE.NOTES;
                startingActivity = PurchasedSubjectListActivity.class;
                break;

            case "page_lecture_notes":
                showPurchasedCourse = ShowPurchasedCourse.LECTURE;
                lecture_type = ChapterListActivity.LECTURE_TYPE.NOTES;
                startingActivity = PurchasedSubjectListActivity.class;
                break;
            case "page_audio_lecture":
                showPurchasedCourse = ShowPurchasedCourse.SUBJECT_LIST;
                lecture_type = ChapterListActivity.LECTURE_TYPE.AUDIO;
                startingActivity = PurchasedSubjectListActivity.class;
                break;
            case "page_special_box":
                startingActivity = OfflineChapterListActivity.class;
                 type = "SPECIAL";
                break;

            case "page_marathon_box":
                startingActivity = OfflineChapterListActivity.class;
                 type = "MARATHON";
                 break;
            case "page_mock_test":
                showPurchasedCourse = ShowPurchasedCourse.MOCK_TEST;
                startingActivity = MockTestActivity.class;
                break;
            case "page_time_table":
                startingActivity = TimeTableActivity.class;
                break;
            case "page_demo_videos":

                // Free courses have an amount of "0" and go to the purchased subject list in video
                // mode; any other amount, for example "499", opens the plain subject list.
                if (amount.equalsIgnoreCase("0")){
                    showPurchasedCourse = ShowPurchasedCourse.SUBJECT_LIST;
                    lecture_type = ChapterListActivity.LECTURE_TYPE.VIDEO;
                    startingActivity = PurchasedSubjectListActivity.class;
                }else {
                    startingActivity = SubjectListActivity.class;
                }

                break;
            case "page_syllabus_details":
                showPurchasedCourse = ShowPurchasedCourse.PAGE_SYLLABUS_DETAILS;
                startingActivity = PurchasedSubjectListActivity.class;
                break;
            // An unknown page name shows a toast and returns before any Intent is built, so
            // startActivity is never called with a null class.
            default:
                startingActivity = null;
                AppController.getInstance().ToastShort("Please update your app");
                // No activity to open for an unknown page
                return;
        }

         // Every target gets the same full set of extras, whichever page was chosen; IS_FREE is
         // always "paid", and PreviousActivity tells the target that it was opened from course
         // details.
         context.startActivity(new Intent(context,startingActivity)
                 .putExtra("course_id",course_id)
                 .putExtra("amount",amount)
                 .putExtra("screen_name",courseDetail.getCourse_name())
                 .putExtra("purpose",course_name)
                 .putExtra("course_id",course_id)
                 .putExtra("course_name",course_name)
                 .putExtra("IS_FREE", "paid")
                 .putExtra("LECTURE_TYPE",lecture_type)
                 .putExtra("ShowPurchasedCourse",showPurchasedCourse)
                 .putExtra("PreviousActivity",PreviousActivity.CourseDetailsActivity)
                 .putExtra("type",type)
                 .putExtra("page_name",courseDetail.getPage_name())
                 );
    }

    @Override
    public void startInstamojoActivity(final String course_id, final String amount, final String course_name, final String branch_name, final boolean is_online_course) {
        try {
            // The dialog is shown before the body is built, and each callback hides it again.
            progressDialog.showProgressDialog();
            JSONObject object = new JSONObject();
            // The user id is read as an int under the "u_id" key.
            object.put("user_id", sharedPref.getInt("u_id"));
            object.put("course_id",course_id);
            object.put("course_name",course_name);

            // toString(1) gives JSON indented by one space; this string is sent as the POST body.
            String objectBody = object.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.AddDemoCheckout(), objectBody, "addDemoCheckout", new ResponseCallback() {
                @Override
                public void onError(String message) {
                    progressDialog.hideProgressDialog();
                    // The payment screen opens whether or not the demo checkout call succeeds, so
                    // the checkout record never blocks payment.
                    gotoInstamojoPayment(course_id,amount,course_name,branch_name,is_online_course);
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.hideProgressDialog();
                    gotoInstamojoPayment(course_id,amount,course_name,branch_name,is_online_course);
                }
            });
        } catch (JSONException e) {
        }
    }

    @Override
    public void gotoInstamojoPayment(String course_id, String amount, String course_name, String branch_name, boolean is_online_course) {

        // The branch name is joined onto an empty string, so a null branch is sent as the text
        // "null" and not as a missing extra.
        context.startActivity(new Intent(context, PaymentActivity.class)
                .putExtra("course_id",course_id)
                .putExtra("amount",amount)
                .putExtra("course_name",course_name)
                .putExtra("branch_name", "" + branch_name)
                .putExtra("is_online_course", is_online_course));
    }
}
