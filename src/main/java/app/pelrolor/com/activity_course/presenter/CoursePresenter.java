/*
 * Fetches a category's courses with a GET request, keeps the loaded list, and serves title search
 * and order reversal from it without further network calls. postRV must succeed with a non-empty
 * list before search has data. Until then searchCourse hands the view a null list and
 * filterCourse() does nothing. After a load, postArrayList and postSearchArrayList refer to the
 * same list object. filterCourse holds the latest result of a non-blank query, and filterCourse()
 * prefers that result over the full list.
 */
package app.pelrolor.com.activity_course.presenter;

import android.content.Context;

import app.pelrolor.com.activity_course.CourseView;
import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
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

public class CoursePresenter implements ICoursePresenter {
    private final String TAG = "CourseTabPresenter";

    private CourseView view;
    private Context context;
    private ArrayList<Post> postArrayList;
    /**
     * Result of the last non-blank search: empty when nothing matched, null after a blank query.
     */
    private ArrayList<Post> filterCourse;
    /**
     * Set to the loaded list itself, not a copy, so reversing it also reorders postArrayList.
     */
    private ArrayList<Post> postSearchArrayList;
    private SharedPref sharedPref;

    public CoursePresenter(CourseView view, Context context) {
        this.view = view;
        this.context = context;
        // Read once here; postRV takes the user id from it on each call.
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void postRV(String course_type, int category_id) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", sharedPref.getInt("u_id"));
            jsonObject.put("course_type", course_type);
            jsonObject.put("category_id", category_id);
            jsonObject.toString(1);

            // Category, type and user id travel in the URL path and query; e.g. category 0, type
            // MOCK_TEST and user 42 give BASE_URL_NEW + courses/0/list?type=MOCK_TEST&userId=42.
            AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW + "courses/" + category_id + "/list?type=" + course_type + "&userId=" + sharedPref.getInt("u_id"), "", new ResponseCallback() {
                @Override
                public void onError(String error) {
                    // A failed request is shown as the same empty state as an empty list.
                    view.noDataAvailable();
                }

                @Override
                public void onResponse(String response) {
                    postArrayList = new Post(response).GetArrayList();
                    if (postArrayList.size() == 0) {
                        view.noDataAvailable();
                    } else {
                        view.setPostRV(postArrayList);
                        // An empty response leaves this unchanged, so search keeps using any
                        // earlier non-empty list.
                        postSearchArrayList = postArrayList;
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(String course_type, String course_id, String amount, String course_title, String notice) {
        // Only videos, in any letter case, opens CourseDetailsActivity; every other type opens
        // NotesListActivity. course_type must not be null.
        if (course_type.equalsIgnoreCase("videos")) {
            view.startActivity(CourseDetailsActivity.class, course_id, amount, course_title, notice);
        } else {
            view.startActivity(NotesListActivity.class, course_id, amount, course_title, notice);
        }
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_title) {
        view.startSubjectListActivity(course_id, amount, course_title);
    }

    @Override
    public void searchCourse(String title) {
        try {
            // A blank or whitespace-only query, or no loaded list, restores the full list and
            // drops the last search result. notifyDataChanged ignores a null list.
            if (!title.trim().isEmpty()
                    && postSearchArrayList != null
                    && postSearchArrayList.size() > 0) {

                filterCourse = new ArrayList<>();
                for (int i = 0; i < postSearchArrayList.size(); i++) {

                    // Case-insensitive substring match on the title; e.g. math matches Basic
                    // Mathematics. A null title throws here, the catch below prints it, and the
                    // view gets no call.
                    if (postSearchArrayList.get(i).getTitle().toLowerCase().contains(title.toLowerCase())) {
                        filterCourse.add(postSearchArrayList.get(i));
                    }
                }

                if (filterCourse.size() > 0) {
                    view.notifyDataChanged(filterCourse);
                } else {
                    // filterCourse stays an empty list here, so filterCourse() then reverses the
                    // full list instead.
                    view.searchNoDataAvailable();
                }

            } else {
                filterCourse = null;
                view.notifyDataChanged(postSearchArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses in place either the last search result, if it is non-empty, or the full list once
     * loaded. Calling it twice restores the original order.
     */
    @Override
    public void filterCourse() {
        if (filterCourse != null && filterCourse.size() > 0) {
            Collections.reverse(filterCourse);
            view.notifyDataChanged(filterCourse);
        } else if (postSearchArrayList != null) {
            Collections.reverse(postSearchArrayList);
            view.notifyDataChanged(postSearchArrayList);
        }
    }

    private ArrayList<Post> getPostArrayListCatWise(int category_id) {
        ArrayList<Post> postArrayListCatWise = new ArrayList<>();
        if (category_id == 19) {
            if (this.postArrayList != null
                    && this.postArrayList.size() > 0) {
                for (Post post : this.postArrayList) {
                    postArrayListCatWise.add(post);
                }
            }
        } else {
            if (this.postArrayList != null
                    && this.postArrayList.size() > 0) {
                for (Post post : this.postArrayList) {
                    if (post.getCat_id() == category_id) {
                        postArrayListCatWise.add(post);
                    }
                }
            }
        }

        Logger.Logger_i(TAG, "Selected Category ID  -> " + category_id);
        Logger.Logger_i(TAG, "Matching Courses      -> " + postArrayListCatWise.size());
        Logger.Logger_i(TAG, "Total    Courses      -> " + this.postArrayList.size());
        return postArrayListCatWise;
    }
}
