/*
 * Drives the home screen's course and category lists. postRV posts a request for all courses,
 * keeps the parsed list, and shows either all of it or only the posts of the category id saved in
 * shared preferences. categoryRV loads categories and passes them to the view with the saved id,
 * and setCategoryID saves a new id. setSelectedCatId applies the saved id to the loaded courses,
 * building the list that searchCourse filters by title and filterCourse reverses. The saved id
 * links selection, display and search, and courses must be loaded before selection or search have
 * any data.
 */
package app.pelrolor.com.fragment_home.home_presenter;

import android.content.Context;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.fragment_home.FragHomeView;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Category;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragHomePresenter implements ImplFragHome {

    private final String TAG = "FragHomePresenter";
    //global variables
    private FragHomeView view;
    private Context context;
    private List<Category> categoryList;
    /**
     * Holds the full parsed course response. The search base below is filled only by
     * setSelectedCatId, never directly from the response.
     */
    private ArrayList<Post> postArrayList;
    private ArrayList<Post> postSearchArrayList;
    /**
     * Holds the last non-empty search result. setSelectedCatId resets it to null, so a reversal
     * after a category change acts on the new list.
     */
    private ArrayList<Post> filterCourse;
    private SharedPref sharedPref;

    public FragHomePresenter(FragHomeView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void postRV(String courseType, String paymentType) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", sharedPref.getInt("u_id"));
            jsonObject.put("course_type", courseType);
            jsonObject.put("payment_type", paymentType);

            // The request body is the JSON text indented by one space per level, holding the user
            // id, course type and payment type.
            final String requestBody = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.allCourse(),
                    requestBody,
                    "getAllCourse", new ResponseCallback() {
                        @Override
                        public void onError(String message) {
                            view.noDataAvailable();
                        }

                        @Override
                        public void onResponse(String response) {
                            postArrayList = new Post(response).GetArrayList();

                            // A saved category id of 0 shows every course. Any other id shows the
                            // matching subset and tells the view that the category changed.
                            if (sharedPref.getInt("category_id") == 0) {
                                view.setPostRV(postArrayList);
                            } else {
                                ArrayList<Post> postArrayList = getPostArrayListCatWise(sharedPref.getInt("category_id"));
                                view.setPostRV(postArrayList);
                                view.categoryChanged();
                            }

                            // Here postArrayList is the field, because the filtered local variable
                            // above is out of scope. So no-data is shown only when the whole
                            // response is empty, even if the chosen category matches nothing.
                            if (postArrayList.size() == 0) {
                                view.noDataAvailable();
                            }
                        }
                    });

        } catch (JSONException e) {
        }
    }

    @Override
    public void toast(String msg) {
        view.toast(msg);
    }

    @Override
    public void startActivity(String type, String course_id, String amount, String course_name, String notice) {
        if (type.equalsIgnoreCase("videos"))
            view.startActivity(CourseDetailsActivity.class, course_id, amount, course_name,notice);
        else view.startActivity(NotesListActivity.class, course_id, amount, course_name,notice);

    }

    @Override
    public void startCommentActivity(String cp_id) {
        view.startCommentActivity(cp_id);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        view.startSubjectListActivity(course_id, amount, course_name);
    }

    @Override
    public void searchCourse(String query) {

        try {
            // A blank query, or no search base, restores the current category's list. That list is
            // null before setSelectedCatId has run.
            if (query.trim().isEmpty() || postSearchArrayList == null || postSearchArrayList.size() <= 0) {
                view.notifyDataChanged(postSearchArrayList);
            } else {

                filterCourse = new ArrayList<>();

                for (int i = 0; i < postSearchArrayList.size(); i++) {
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

        // Reverses in place, flipping the order on each call. When neither list exists, nothing
        // happens.
        if (filterCourse != null && filterCourse.size() > 0) {
            Collections.reverse(filterCourse);
            view.notifyDataChanged(filterCourse);
        } else if (postSearchArrayList != null) {
            Collections.reverse(postSearchArrayList);
            view.notifyDataChanged(postSearchArrayList);
        }

    }

    /**
     * Scans the list and returns true at the first category whose id matches. An empty list yields
     * false.
     */
    private static boolean containsCatID(List<Category> list, int catID) {

        for (Category p : list) {
            if (p.getCat_id() == catID) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setSelectedCatId() {

        // Rebuilds the search base from the saved id, so setCategoryID must run first for a new
        // selection to take effect.
        postSearchArrayList = getPostArrayListCatWise(sharedPref.getInt("category_id"));
        view.notifyDataChanged(postSearchArrayList);

        filterCourse = null;

        view.clearSearchBox();
    }

    private ArrayList<Post> getPostArrayListCatWise(int catId) {

        ArrayList<Post> matchingPosts = new ArrayList<>();

        // Id 19 copies every loaded post, and other ids keep exact category matches. The result is
        // always a new list, and it is empty when nothing is loaded.
        if (catId == 19) {
            if (postArrayList != null && postArrayList.size() > 0)
                for (Post p : postArrayList) {

                    matchingPosts.add(p);
                }

        } else {

            if (postArrayList != null && postArrayList.size() > 0)
                for (Post p : postArrayList) {
                    if (p.getCat_id() == catId) {
                        matchingPosts.add(p);
                    }
                }
        }
        Logger.Logger_i(TAG, "Selected Category ID  -> " + catId);
        Logger.Logger_i(TAG, "Matching Courses      -> " + matchingPosts.size());
        Logger.Logger_i(TAG, "Total    Courses      -> " + (postArrayList == null ? 0 : postArrayList.size()));

        return matchingPosts;
    }

    /**
     * Makes the API request to fetch the list of categories.
     */
    @Override
    public void categoryRV() {

        // Sent as a GET request tagged getAllCategory. A failure only shows a short error toast.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allCategory(), "getAllCategory", new ResponseCallback() {
            @Override
            public void onError(String message) {

                AppController.getInstance().ToastShort(context.getResources().getString(R.string.error_msg));

            }

            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Categories reach the view only when the response has an error key set to
                    // false. A missing key or a true value leaves the view unchanged. The message
                    // passed along defaults to an empty string.
                    if (jsonObject.has("error") && !jsonObject.getBoolean("error")) {

                        ArrayList<Category> categoryList = new Category(response).GetArrayList();

                        view.setCategoryRV(categoryList, sharedPref.getInt("category_id"), jsonObject.optString("message", ""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void setCategoryID(int category_id) {

        // Only saves the id. The displayed courses change when postRV or setSelectedCatId next
        // reads this key.
        sharedPref.saveInt("category_id", category_id);

    }


}
