/*
 * Presents a course list for one category and course type. postRV fetches posts with a GET
 * request, and its response callback stores them and either hands them to the view or reports that
 * there is no data. searchCourse narrows the loaded list by a case-insensitive title match, and
 * filterCourse flips the order of whichever list is showing. The loaded list, the search base and
 * the last search result are shared fields, so search and reversal only have data after a
 * successful postRV response.
 */
package app.pelrolor.com.fragment_home.free_notes_presenter;

import android.content.Context;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.fragment_home.FreeNotesView;
import app.pelrolor.com.fragment_home.fragment_notes.ImplFreeNotes;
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

public class FreeNotesPresenter implements ImplFreeNotes {

    private final String TAG = "FreeNotesPresenter";

    //global variables
    private FreeNotesView view;
    private Context context;
    /**
     * Holds the latest parsed response. Once data arrives, postSearchArrayList points to this same
     * list object, so reversing one also reverses the other.
     */
    private ArrayList<Post> postArrayList;
    private ArrayList<Post> postSearchArrayList;
    /**
     * Holds the result of the last non-empty search. It stays set until the next non-empty search,
     * so filterCourse keeps acting on it.
     */
    private ArrayList<Post> filterCourse;
    private SharedPref sharedPref;

    public FreeNotesPresenter(FreeNotesView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void postRV(String courseType, int catId) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedPref.getInt("u_id"));
            jsonObject.put("course_type", courseType);
            jsonObject.put("category_id", catId);

            jsonObject.toString(1);

            // The URL carries the category id, course type and user id. For catId 7 and type
            // "notes" it ends in courses/7/list?type=notes&userId= followed by the stored user id.
            // The callback is the only place the post fields get set.
            AppController.getVolleyGETRequest().makeJsonRequest((BaseUrl.BASE_URL_NEW + "courses/" + catId+"/list?type="+courseType+"&userId="+ sharedPref.getInt("u_id")), "", new ResponseCallback() {
                @Override
                public void onError(String message) {
                    view.noDataAvailable();
                }

                @Override
                public void onResponse(String response) {
                    postArrayList = new Post(response).GetArrayList();


                    // An empty parsed list shows the no-data state and leaves postSearchArrayList
                    // as it was, so a later search still runs over the earlier data.
                    if (postArrayList.size() == 0) {
                        view.noDataAvailable();
                    } else {
                        view.setPostRV(postArrayList);
                        postSearchArrayList = postArrayList;
                    }
                }
            });

        } catch (JSONException e) {
        }
    }



    @Override
    public void startActivity(String type, String course_id, String amount, String course_name, String notice) {
        if (type.equalsIgnoreCase("videos"))
            view.startActivity(CourseDetailsActivity.class, course_id, amount, course_name, notice);
        else
            view.startActivity(NotesListActivity.class, course_id, amount, course_name, notice);


    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        view.startSubjectListActivity(course_id, amount, course_name);
    }

    @Override
    public void searchCourse(String query) {

        try {
            // A blank query, or no loaded data, restores the full list. The view receives null if
            // no response has arrived yet.
            if (query.trim().isEmpty() || postSearchArrayList == null || postSearchArrayList.size() <= 0) {
                view.notifyDataChanged(postSearchArrayList);
            } else {

                filterCourse = new ArrayList<>();

                for (int i = 0; i < postSearchArrayList.size(); i++) {
                    // This is a lowercase substring test. For example, query "BIO" keeps the title
                    // "Basic Biology" because "basic biology" contains "bio".
                    if (postSearchArrayList.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {
                        filterCourse.add(postSearchArrayList.get(i));
                    }
                }

                if (filterCourse.size() > 0) {
                    view.notifyDataChanged(filterCourse);
                } else {
                    view.searchNoDataAvailable();
                }

            }
        } catch (Exception e) {
        }

    }

    @Override
    public void filterCourse() {

        // Collections.reverse works in place, so each call flips the order and two calls restore
        // it. The last search result takes priority over the full list when it has any entries.
        if (filterCourse != null && filterCourse.size() > 0) {
            Collections.reverse(filterCourse);
            view.notifyDataChanged(filterCourse);
        } else {
            Collections.reverse(postSearchArrayList);
            view.notifyDataChanged(postSearchArrayList);
        }

    }

    /**
     * Returns a new list of the loaded posts whose category id equals the argument, except that id
     * 19 keeps every post. With nothing loaded it returns an empty list and logs a total of 0.
     */
    private ArrayList<Post> getPostArrayListCatWise(int category_id) {

        ArrayList<Post> matchingPosts = new ArrayList<>();

        if (category_id == 19) {
            if (postArrayList != null && postArrayList.size() > 0)
                for (Post p : postArrayList) {

                    matchingPosts.add(p);
                }

        } else {

            if (postArrayList != null && postArrayList.size() > 0)
                for (Post p : postArrayList) {
                    if (p.getCat_id() == category_id) {
                        matchingPosts.add(p);
                    }
                }
        }
        Logger.Logger_i(TAG, "Selected Category ID  -> " + category_id);
        Logger.Logger_i(TAG, "Matching Courses      -> " + matchingPosts.size());
        Logger.Logger_i(TAG, "Total    Courses      -> " + (postArrayList == null ? 0 : postArrayList.size()));

        return matchingPosts;
    }


}
