/*
 * Loads a category's posts with a GET request and hands them to a CourseNoteView, then keeps them
 * as the base list for title search and order reversal. postRV has to finish with a non-empty
 * response before searchCourse or filterCourse have a list to work on. The view gets every result
 * through its callbacks and never receives a return value.
 */
package app.pelrolor.com.activity_course_note.presenter;

import android.content.Context;

import app.pelrolor.com.activity_course_details.CourseDetailsActivity;
import app.pelrolor.com.activity_course_note.CourseNoteView;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;
import java.util.Collections;

public class CourseNotePresenter implements ICourseNotePresenter {
    private final String TAG = "CourseNotePresenter";
    private String payment_type, course_type;
    private CourseNoteView view;
    private Context context;
    /**
     * postArrayList is the last parsed response, and postSearchArrayList points to that same list
     * after a non-empty response. filterCourse holds the matches of the last non-blank search.
     */
    private ArrayList<Post> postArrayList, filterCourse, postSearchArrayList;
    private SharedPref sharedPref;

    public CourseNotePresenter(CourseNoteView view, Context context) {
        course_type = "videos";
        payment_type = "unpaid";
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void postRV(int category_id) {
        // The URL is the free-notes base URL with the category id appended as text, so id 7 gives
        // the base plus "7".
        AppController.getVolleyGETRequest()
                .makeJsonRequest(BaseUrl.getFreeNotesCourse()+category_id, "getFreeNotesCourse", new ResponseCallback() {
                    @Override
                    public void onError(String body) {
                        view.noDataAvailable();
                    }

                    @Override
                    public void onResponse(String body) {
                        postArrayList = new Post(body).GetArrayList();
                        // An empty response replaces postArrayList but leaves postSearchArrayList
                        // alone, so searches keep using the previous non-empty list.
                        if (postArrayList.size() == 0) {
                            view.noDataAvailable();
                        }else {
                            view.setPostRV(postArrayList);
                            // This is the same list object, not a copy, so reversing it in
                            // filterCourse also reorders postArrayList.
                            postSearchArrayList = postArrayList;
                        }
                    }
                });

    }

    @Override
    public void startActivity(String type, String course_id, String amount, String course_name, String notice) {
        // The type check ignores case: "Videos" opens course details, and any other type opens the
        // notes list. A null type throws before anything opens.
        if(type.equalsIgnoreCase("videos"))
            view.startActivity(CourseDetailsActivity.class, course_id, amount, course_name, notice);
        else
            view.startActivity(NotesListActivity.class, course_id, amount, course_name, notice);
    }

    @Override
    public void startSubjectListActivity(String course_id, String amount, String course_name) {
        view.startSubjectListActivity(course_id, amount, course_name);
    }

    @Override
    public void searchCourse(String search_text) {
        try {
            // Blank text, which may be only spaces, or a missing or empty base list shows the
            // whole base list again, and that list may be null. filterCourse keeps the old matches
            // in this case.
            if (search_text.trim().isEmpty() || postSearchArrayList == null || postSearchArrayList.size()<=0) {
                view.notifyDataChanged(postSearchArrayList);
                return;
            }
            filterCourse = new ArrayList<>();
            for (int i = 0; i < postSearchArrayList.size(); i++) {
                // Titles match when they contain the search text, ignoring case but not trimmed:
                // "phy" matches "Physics Notes" and " phy" does not. A null title throws, and the
                // catch below swallows the error.
                if (postSearchArrayList.get(i).getTitle().toLowerCase().contains(search_text.toLowerCase())) {
                    filterCourse.add(postSearchArrayList.get(i));
                }
            }

            if (filterCourse.size() > 0) {
                view.notifyDataChanged(filterCourse);
            } else {
                view.searchNoDataAvailable();
            }
        }catch (Exception e){
        }



    }

    @Override
    public void filterCourse() {
        // Reverses the matches in place if the last non-blank search found any, otherwise the
        // whole base list, if one was fetched. A second call restores the order.
        if (filterCourse!=null && filterCourse.size()>0) {
            Collections.reverse(filterCourse);

            view.notifyDataChanged(filterCourse);
        }else if (postSearchArrayList != null) {
            Collections.reverse(postSearchArrayList);
            view.notifyDataChanged(postSearchArrayList);

        }


    }

    /**
     * Category 19 copies every fetched post, and any other id keeps only the posts whose getCat_id
     * equals it. For example, id 3 with cat ids 3, 5, 3 gives two posts. The last log line reads
     * postArrayList's size, so a fetch must have set it first.
     */
    private ArrayList<Post> getPostArrayListCatWise(int category_id) {
        ArrayList<Post> arrayList = new ArrayList<>();

        if (category_id == 19) {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post post : postArrayList) {

                    arrayList.add(post);

                }
            }
        } else {
            if (postArrayList != null && postArrayList.size() > 0) {
                for (Post post : postArrayList) {

                    if (post.getCat_id() == category_id) {

                        arrayList.add(post);
                    }
                }
            }
        }

        Logger.Logger_i(TAG, "Selected Category ID  -> " + category_id);
        Logger.Logger_i(TAG, "Matching Courses      -> " + arrayList.size());
        Logger.Logger_i(TAG, "Total    Courses      -> " + postArrayList.size());

        return arrayList;
    }

}
