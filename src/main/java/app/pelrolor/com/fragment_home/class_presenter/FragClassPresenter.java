/*
 * Presenter for a class-list view that loads subjects with a GET request and the user's courses
 * with a POST request, then passes the parsed lists to FragClassView. The course list is kept in
 * postArrayList. searchCourse reads that list and filterCourse reverses it in place, so both do
 * nothing until purchasedCourseRV has received data. Navigation requests go straight to the view,
 * with the amount replaced by "0".
 */
package app.pelrolor.com.fragment_home.class_presenter;

import android.content.Context;

import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.fragment_home.FragClassView;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.model.Subject;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class FragClassPresenter implements ImplFragClass {
    private FragClassView view;
    private Context context;
    /**
     * Set only by a purchasedCourseRV reply; it is null until then, and each later reply replaces
     * it as a whole.
     */
    private ArrayList<Post> postArrayList;
    private SharedPref sharedPref;

    public FragClassPresenter(FragClassView view, Context context){
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void classRV() {
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allSubjects(), "getAllSubjects", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // There is no error-key check here: the raw reply goes straight to Subject, and
                // the list is shown even when empty, just before noDataAvailable is called.
                Subject subject = new Subject(response);
                ArrayList<Subject> arrayList = subject.GetArrayList();
                view.setClassRV(arrayList);
                if (arrayList.size() == 0) {
                    view.noDataAvailable();
                }
            }
            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void purchasedCourseRV(String courseType, String paymentType){
        try {
            JSONObject jsonObj = new JSONObject();
            // The body carries the user id from shared preferences under "u_id" plus the two
            // filter values the caller passes in.
            jsonObj.put("user_id", sharedPref.getInt("u_id"));
            jsonObj.put("course_type", courseType);
            jsonObj.put("payment_type", paymentType);
            // toString(1) indents the JSON by one space per level; the whitespace does not change
            // the data sent.
            String body = jsonObj.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.allCourse(), body, "getAllCourse", new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    // Each reply replaces the stored list, so any order set earlier by
                    // filterCourse is discarded.
                    postArrayList = new Post(response).GetArrayList();
                    view.setCourseRV(postArrayList);
                    if (postArrayList.size() == 0) {
                        view.noDataAvailable();
                    }
                }

                @Override
                public void onError(String error) {
                    view.noDataAvailable();
                }
            });
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void startActivity(String videoOrNote, String course_id, String amount, String course_name) {
        if (videoOrNote.equalsIgnoreCase("videos")){
            // The amount argument is always "0" here; amount is not forwarded.
            view.startActivity(SubjectListActivity.class, course_id, "0", course_name);
        } else {
            view.startActivity(NotesListActivity.class, course_id, "0", course_name);
        }
    }

    @Override
    public void startCommentActivity(String cp_id) {
        view.startCommentActivity(cp_id);
    }

    @Override
    public void startSubjectDetailsActivity(String course_id, String subject_id) {
        view.startSubjectDetailsActivity(course_id, subject_id);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        // amount is dropped and "0" is passed in its place.
        view.startSubjectListActivity(course_id, "0", course_name);
    }

    @Override
    public void searchCourse(String text) {
        try {
            // Blank or whitespace-only text is ignored. Matching is a case-insensitive substring
            // test on each title, so "bio" matches "Biology Basics".
            if (!text.trim().isEmpty()) {
                if (postArrayList != null && postArrayList.size() > 0) {
                    ArrayList<Post> searchList = new ArrayList<>();
                    for (int i = 0; i < postArrayList.size(); i++) {
                        // A post with a null title throws inside this loop, and the catch below
                        // then drops the whole search.
                        if (postArrayList.get(i).getTitle().toLowerCase().contains(text.toLowerCase())) {
                            searchList.add(postArrayList.get(i));
                        }
                    }
                    // When nothing matches, the view is not called and keeps the list it already
                    // shows.
                    if (searchList.size() > 0){
                        view.searchList(searchList);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void filterCourse() {
        if (postArrayList != null){
            // Collections.reverse changes the stored list itself, so [A,B,C] becomes [C,B,A] and a
            // second call restores [A,B,C]; later searches return matches in whatever order the
            // list currently has.
            Collections.reverse(postArrayList);
            view.notifyDataChanged(postArrayList);
        }
    }
}
