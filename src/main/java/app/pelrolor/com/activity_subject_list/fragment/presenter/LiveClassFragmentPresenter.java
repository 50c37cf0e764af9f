/*
 * Fetches a course's live chapters with a GET request, turns the JSON reply into calls on the
 * fragment view, and forwards video-launch requests to the view with the user id read from shared
 * preferences. The view and context are held from construction, and the shared-preferences
 * instance comes from AppController. Results arrive asynchronously through the ResponseCallback,
 * so view methods run only after the request completes.
 */
package app.pelrolor.com.activity_subject_list.fragment.presenter;

import android.content.Context;

import app.pelrolor.com.activity_subject_list.fragment.LiveClassFragmentView;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassFragmentPresenter implements ILiveClassFragmentPresenter {
    private LiveClassFragmentView view;
    private Context context;
    private SharedPref sharedPref;

    public LiveClassFragmentPresenter(LiveClassFragmentView view, Context context) {
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void setLiveChapterAdapter(String courseId) {
        // The course id is appended directly to the chapters URL; the second argument is the
        // request tag.
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.getAllLiveCourseChapters() + courseId, "getAllLiveCourseChapters", new ResponseCallback() {
            @Override
            public void onError(String message) {
                view.noLiveLectureFound();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without an error key leaves the view untouched. An error value of
                    // true and an empty chapter list both end in noLiveLectureFound.
                    if (jsonObject.has("error")) {
                        if (!jsonObject.getBoolean("error")) {
                            // Chapter parses the whole response string itself, not the JSONObject
                            // built above.
                            ArrayList<Chapter> listChapter = new Chapter(response).GetArrayList();
                            if (listChapter.size() > 0)
                                view.setLiveChapterAdapter(listChapter);
                            else
                                view.noLiveLectureFound();
                        } else
                            view.noLiveLectureFound();
                    }
                } catch (JSONException er) {
                }

            }
        });
    }

    @Override
    public void startVideoPlayerActivity(String videoName, String videoId, String chapterId, String thumbnail, ArrayList<String> videos, int videoPosition, String vimeo) {
        // Adds the stored u_id as the second argument. The videos list and position given here are
        // not passed on; the view receives null and 0 in those slots.
        view.startVideoPlayerActivity(videoName, sharedPref.getInt("u_id"), videoId, chapterId, thumbnail, null, 0, vimeo);
    }
}
