/*
 * Loads a category's course list from the server, passes it to a VideoCourseView, and keeps it for
 * local title search and reversing the shown order. postRV must get a non-empty response before
 * searchCourse and filterCourse have data, because both work on the list its callback stores.
 * searchCourse saves its matches in a field, and filterCourse then reverses either those matches
 * or the full list. The view is called back asynchronously from the request callback and directly
 * from the other methods.
 */
package app.pelrolor.com.video_course;

import android.content.Context;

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

public class VideoCoursePresenter implements IVideoCousePresenter {

    /**
     * Receives every result, empty state and navigation request this presenter produces.
     */
    private VideoCourseView view;
    private Context context;
    private SharedPref sharedPref ;

    /**
     * Replaced by each response, including empty ones, so it always holds the last parsed list.
     */
    private ArrayList<Post> postArrayList;
    /**
     * Set to the same list object as postArrayList, so reversing one reorders the other; it keeps
     * its earlier value when a response is empty.
     */
    private ArrayList<Post> postSearchArrayList;
    /**
     * Matches from the last search with non-blank text; stays null until such a search runs.
     */
    private ArrayList<Post> filterCourse;

    private final String TAG = "CourseTabPresenter";

    public VideoCoursePresenter(VideoCourseView view, Context context) {
        this.view = view;
        this.context = context;
        this.sharedPref = AppController.getSharedPrefInstance();
    }

    /**
     * Sends a GET to the base URL plus courses/{catid}/list with the type and stored user id as
     * query values; for example catid 5, type videos and user 12 give
     * courses/5/list?type=videos&userId=12. The list arrives later in the callback.
     */
    @Override
    public void postRV(final String course_type, String payment_type, final int catid) {
        try {

            JSONObject jsonBodyObj = new JSONObject();
            jsonBodyObj.put("user_id",sharedPref.getInt("u_id"));
            jsonBodyObj.put("course_type", course_type);
            jsonBodyObj.put("payment_type", payment_type);
            jsonBodyObj.put("category_id", catid);

            jsonBodyObj.toString(1);


            AppController.getVolleyGETRequest()
                    .makeJsonRequest(BaseUrl.BASE_URL_NEW+"courses/"+catid+"/list?type="+course_type+"&userId="+sharedPref.getInt("u_id"), "",
                            new ResponseCallback() {
                @Override
                public void onError(String error) {
                    // Any request error shows the same empty state as an empty list.
                    view.noDataAvailable();
                }

                @Override
                public void onResponse(String response) {
                    postArrayList = new Post(response).GetArrayList();
                    if (postArrayList.size() == 0) {
                        view.noDataAvailable();
                    } else {
                        // The list is shown and only then kept as the search source, so search
                        // never runs over an empty result.
                        view.setPostRV(postArrayList);
                        postSearchArrayList = postArrayList;
                    }
                }
            });
        } catch (JSONException ignored) {
        }
 }

    @Override
    public void startActivity(String course_type, String course_id, String amount, String course_name, String notice) {
        // The match ignores case, so "videos" or "VIDEOS" opens CourseDetailsActivity and any
        // other type opens NotesListActivity.
        if (course_type.equalsIgnoreCase("videos")){
            view.startActivity(CourseDetailsActivity.class, course_id, amount,course_name,notice);
        }else {
            view.startActivity(NotesListActivity.class,course_id,amount,course_name,notice);
        }

    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        view.startSubjectListActivity(course_id, amount, course_name);
    }

    @Override
    public void searchCourse(String query) {
        try {
            // Both sides are lowercased before the substring check, so query "math" matches the
            // title "Basic Mathematics". A blank query or no loaded list shows the stored list
            // again.
            if (!query.trim().isEmpty() && postSearchArrayList != null && postSearchArrayList.size() > 0) {

                // A new list for each search, so matches from an earlier query are dropped.
                filterCourse = new ArrayList<>();

                for (int i = 0; i < postSearchArrayList.size(); i++) {

                    if (postSearchArrayList.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {
                        filterCourse.add(postSearchArrayList.get(i));
                    }
                }

                if (filterCourse.size() > 0) {
                    view.notifyDataChanged(filterCourse);
                }else {
                    // No title matched, so the view's no-result state is shown instead of an empty
                    // list.
                    view.searchNoDataAvailable();
                }
            }else {
                view.notifyDataChanged(postSearchArrayList);
            }
        }catch (Exception e ){

        }
    }

    @Override
    public void filterCourse() {
        // Reverses in place, so calling it twice restores the first order. Filtered matches take
        // priority, otherwise the full list flips.
        if (filterCourse != null && filterCourse.size() > 0) {
            Collections.reverse(filterCourse);
            view.notifyDataChanged(filterCourse);
        } else if (postSearchArrayList != null) {
            Collections.reverse(postSearchArrayList);
            view.notifyDataChanged(postSearchArrayList);
        }
    }

    private ArrayList<Post> getPostArrayListCatWise(int currentSelectedCat) {
        ArrayList<Post> list = new ArrayList<>();
        // category 19 stands for all courses
        if (currentSelectedCat == 19) {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post p : postArrayList) {
                    list.add(p);
                }
            }
        } else {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post p : postArrayList) {
                    if (p.getCat_id() == currentSelectedCat) {
                        list.add(p);
                    }
                }
            }
        }
        Logger.Logger_i(TAG, "Selected Category ID  -> " + currentSelectedCat);
        Logger.Logger_i(TAG, "Matching Courses      -> " + list.size());
        Logger.Logger_i(TAG, "Total    Courses      -> " + postArrayList.size());
        return list;
    }

}
