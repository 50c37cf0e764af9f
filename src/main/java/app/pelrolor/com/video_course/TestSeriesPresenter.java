/*
 * Presenter for the test-series list, following the same flow as StudyMaterialsPresenter except
 * for how postRV picks its endpoint. From a CourseTabActivity context it requests one category's
 * list. From any other context it requests the user's purchased list, and the category is left
 * out. The fetched list becomes the base for title search and reversal. Selecting a course opens
 * CourseDetailsActivity for "videos" and NotesListActivity for anything else.
 */
package app.pelrolor.com.video_course;

import android.content.Context;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_course_tab.CourseTabActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSeriesPresenter implements ITestSeriesPresenter {
    private final String TAG = "CourseTabPresenter";
    private TestSeriesView view;
    private Context context;
    /**
     * postSearchArrayList shares the object stored in postArrayList after any non-empty fetch.
     * filterCourse keeps the last search's matches until the next non-blank search replaces it.
     */
    private ArrayList<Post> postArrayList, filterCourse, postSearchArrayList;
    private SharedPref sharedPref;


    public TestSeriesPresenter(TestSeriesView view, Context context) {
        this.view = view;
        this.context = context;
        // The preferences come from the AppController singleton, while context is only used to
        // choose the endpoint.
        sharedPref = AppController.getSharedPrefInstance();
    }


    @Override
    public void postRV(String courseType, int catId) {

        try {
            JSONObject obj = new JSONObject();
            // A missing SharedPref instance makes requireNonNull throw NullPointerException, which
            // escapes the JSONException catch.
            obj.put("user_id", Objects.requireNonNull(sharedPref).getInt("u_id"));
            obj.put("course_type", courseType);
            obj.put("category_id", catId);
            obj.toString(1);

            // The course tab lists a category; elsewhere only purchased courses are listed
            String url = context instanceof CourseTabActivity?"http://api.learning-portal.example/laravel-api/api/v1/courses/" + catId + "/list?type=" + courseType + "&userId=" + Objects.requireNonNull(sharedPref).getInt("u_id"):"http://api.learning-portal.example/laravel-api/api/v1/courses/list/purchased?type=" + courseType + "&userId=" + Objects.requireNonNull(sharedPref).getInt("u_id");
            // For example, from CourseTabActivity with catId 7 and type "test", the path ends in
            // courses/7/list?type=test&userId=…. From another screen it ends in
            // courses/list/purchased?type=test&userId=…, and catId plays no part. Both go to the
            // same callback.
            AppController.getVolleyGETRequest().makeJsonRequest(url, "", new ResponseCallback() {
                @Override
                public void onError(String error) {
                    // Any request failure shows the empty state and keeps the previous lists.
                    view.noDataAvailable();
                }

                @Override
                public void onResponse(String response) {
                    // postArrayList is overwritten even when the response is empty. The search
                    // base below is kept from the last non-empty response.
                    postArrayList = new Post(response).GetArrayList();

                    if (postArrayList.size() == 0)
                        view.noDataAvailable();
                    else {
                        view.setPostRV(postArrayList);
                        // Because the same list object is shared, the in-place reverse in
                        // filterCourse reorders postArrayList as well.
                        postSearchArrayList = postArrayList;
                    }
                }
            });
        } catch (JSONException e) {
        }
    }

    @Override
    public void startActivity(String course_type, String course_id, String amount, String course_name, String notice) {
        // The comparison ignores case, so "VIDEOS" opens course details. Anything else opens the
        // notes list, and a null course_type throws.
        if (course_type.equalsIgnoreCase("videos"))
            view.startActivity(CourseDetailsActivity.class, course_id, amount, course_name, notice);
        else
            view.startActivity(NotesListActivity.class, course_id, amount, course_name, notice);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        // Forwarded unchanged, so the view decides how the subject list opens.
        view.startSubjectListActivity(course_id, amount, course_name);
    }

    @Override
    public void searchCourse(String query) {
        try {
            if (!query.trim().isEmpty()) {
                if (postSearchArrayList != null && postSearchArrayList.size() > 0) {
                    // Rebuilt for each non-blank query, so only this query's matches remain. Blank
                    // queries keep the previous ones.
                    filterCourse = new ArrayList<>();
                    for (int i = 0; i < postSearchArrayList.size(); i++) {
                        String title = postSearchArrayList.get(i).getTitle().toLowerCase();
                        if (title.contains(query.toLowerCase())) {
                            filterCourse.add(postSearchArrayList.get(i));
                        }
                    }
                    if (filterCourse.size() > 0) {
                        view.notifyDataChanged(filterCourse);
                    } else {
                        view.searchNoDataAvailable();
                    }
                } else {
                    view.notifyDataChanged(postSearchArrayList);
                }
            } else {
                view.notifyDataChanged(postSearchArrayList);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void filterCourse() {
        // Reversal is in place, so a second call undoes the first. Earlier non-empty matches take
        // priority over the full list.
        if (filterCourse != null && filterCourse.size() > 0) {
            Collections.reverse(filterCourse);
            view.notifyDataChanged(filterCourse);
        } else if (postSearchArrayList != null) {
            Collections.reverse(postSearchArrayList);
            view.notifyDataChanged(postSearchArrayList);
        }
    }

    /**
     * Returns the posts with a matching category id, or all posts for 19. For example, 5 over
     * posts in categories 5, 2 and 5 gives the two category-5 posts. Logging postArrayList.size()
     * expects that a fetch has already set postArrayList.
     */
    private ArrayList<Post> getPostArrayListCatWise(int categoryId) {
        ArrayList<Post> postArrayListCat = new ArrayList<>();
        if (categoryId == 19) {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post post : postArrayList) {
                    postArrayListCat.add(post);
                }
            }
        } else {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post post : postArrayList) {
                    if (post.getCat_id() == categoryId) {
                        postArrayListCat.add(post);
                    }
                }
            }
        }
        Logger.Logger_i(TAG, "Selected Category ID  -> " + categoryId);
        Logger.Logger_i(TAG, "Matching Courses      -> " + postArrayListCat.size());
        Logger.Logger_i(TAG, "Total    Courses      -> " + postArrayList.size());
        return postArrayListCat;
    }
}
