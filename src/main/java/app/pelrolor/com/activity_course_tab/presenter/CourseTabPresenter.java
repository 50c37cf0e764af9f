/*
 * Loads the courses for one type, payment type and category from the server as a JSON POST and
 * passes the parsed Post list to CourseTabView. It then searches and reverses that list in memory.
 * A non-empty response is stored in both postArrayList and postSearchArrayList as the same object,
 * so searching and reversing only work after one load has succeeded. searchCourse keeps its
 * matches in filterCourse, and filterCourse() reverses that match set when it has entries, or the
 * full list otherwise. A tapped course opens the details or notes screen, chosen by its course
 * type.
 */
package app.pelrolor.com.activity_course_tab.presenter;

import android.content.Context;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_course_tab.CourseTabView;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseTabPresenter implements ICourseTabPresenter{

    private final String TAG = "CourseTabPresenter";
    private CourseTabView view;
    private SharedPref sharedPref;

    private Context context;

    private ArrayList<Post> postArrayList;
    /**
     * Match set from the last searchCourse. Null means no search is active. When it is null or
     * empty, filterCourse() reverses the full list.
     */
    private ArrayList<Post> filterCourse;

    /**
     * Full course list used as the source for searching.
     */
    private ArrayList<Post> postSearchArrayList;

    public CourseTabPresenter(CourseTabView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void postRV(String type, String paymentType, int categoryId) {
        try {
            JSONObject object = new JSONObject();
            // If building the body throws JSONException, the catch below swallows it and no
            // request is sent.
            object.put("user_id", sharedPref.getInt("u_id"));

            object.put("course_type", type);
            object.put("payment_type", paymentType);
            object.put("category_id", categoryId);

            // toString(1) indents the JSON by one space per nesting level. The body is sent as
            // that string.
            String formData = object.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(
                    BaseUrl.allCourse(),
                    formData,
                    "getAllCourse",
                    new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                            // A failed request shows the same empty state as an empty result.
                            view.noDataAvailable();
                        }

                        @Override
                        public void onResponse(String response) {

                            postArrayList = new Post(response).GetArrayList();

                            if (postArrayList.size() == 0) {
                                view.noDataAvailable();
                            } else {
                                view.setPostRV(postArrayList);

                                // This assigns the same list object, not a copy, so reversing
                                // postSearchArrayList in filterCourse also reorders postArrayList.
                                postSearchArrayList = postArrayList;
                            }
                        }
                    });

        } catch (JSONException ignored) {
        }

    }

    @Override
    public void startActivity(String courseType, String courseId, String amount, String courseName, String notice) {
        // Only "videos", in any letter case, opens CourseDetailsActivity. Every other type goes to
        // NotesListActivity, and a null type throws NullPointerException.
        if (courseType.equalsIgnoreCase("videos")) {
            view.startActivity(CourseDetailsActivity.class, courseId, amount, courseName, notice);
        } else {
            view.startActivity(NotesListActivity.class, courseId, amount, courseName, notice);
        }
    }

    @Override
    public void startSubjectListActivity(String courseId, String amount, String courseName) {
        view.startSubjectListActivity(courseId, amount, courseName);
    }

    @Override
    public void searchCourse(String searchKey) {
        // Any exception here is swallowed and no list is sent to the view, including a null key
        // failing at trim(). An exception thrown mid-loop leaves filterCourse holding a partial
        // match set.
        try {
            // A blank key, or no loaded data, restores the full list and drops the last match set,
            // so a later filterCourse() works on the full list.
            if (searchKey.trim().isEmpty() || postSearchArrayList == null || postSearchArrayList.size() <= 0) {
                /*Restore data if search query is empty*/
                filterCourse = null;
                view.notifyDataChanged(postSearchArrayList);
                return;
            }

            filterCourse = new ArrayList<>();
            // Matching is a case-insensitive substring test on the title, so the key "math" keeps
            // a course titled "Basic Maths".
            for (int i = 0; i < postSearchArrayList.size(); i++) {
                if (postSearchArrayList.get(i).getTitle().toLowerCase().contains(searchKey.toLowerCase())) {
                    filterCourse.add(postSearchArrayList.get(i));
                }
            }
            // With zero matches no new list is sent, only searchNoDataAvailable. filterCourse is
            // then an empty list, so filterCourse() reverses the full list.
            if (filterCourse.size() > 0) {
                view.notifyDataChanged(filterCourse);
            } else {
                view.searchNoDataAvailable();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Filtering data by reversed happen.
     */
    @Override
    public void filterCourse() {
        if (filterCourse != null && filterCourse.size() > 0) {
            // The reversal is in place, so a second call restores the order: matches A, B, C show
            // as C, B, A and then as A, B, C again.
            Collections.reverse(filterCourse);
            view.notifyDataChanged(filterCourse);
        } else if (postSearchArrayList != null) {
            Collections.reverse(postSearchArrayList);
            view.notifyDataChanged(postSearchArrayList);
        }
    }

    private ArrayList<Post> getPostArrayListCatWise(int categoryId) {

        ArrayList<Post> postArrayListCatwise = new ArrayList<>();

        if (categoryId == 19) {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post post : postArrayList) {
                    postArrayListCatwise.add(post);
                }
            }
        } else {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post post : postArrayList) {
                    if (post.getCat_id() == categoryId) {
                        postArrayListCatwise.add(post);
                    }
                }
            }
        }

        Logger.Logger_i(TAG, "Selected Category ID  -> " + categoryId);
        Logger.Logger_i(TAG, "Matching Courses      -> " + postArrayListCatwise.size());
        Logger.Logger_i(TAG, "Total    Courses      -> " + postArrayList.size());

        return postArrayListCatwise;
    }

}
