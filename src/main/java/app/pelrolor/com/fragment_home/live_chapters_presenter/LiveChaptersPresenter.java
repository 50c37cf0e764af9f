/*
 * Fetches the user's live chapters with a GET request and gives LiveChaptersView either the parsed
 * list or a no-lecture signal. The u_id stored in SharedPref is appended to the request URL and
 * also passed on when the video player is opened, so both calls depend on the same stored id.
 * Results reach the view later, through the ResponseCallback.
 */
package app.pelrolor.com.fragment_home.live_chapters_presenter;

import android.content.Context;

import app.pelrolor.com.fragment_home.LiveChaptersView;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.networking.VolleyGETRequest;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChaptersPresenter implements ILiveChaptersPresenter {

    private LiveChaptersView view;
    private Context context;
    private SharedPref sharedPref;

    public LiveChaptersPresenter(LiveChaptersView view, Context context) {
        this.view = view;
        this.context = context;
        // Fetched once at construction; both methods read u_id through this instance.
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void setLiveChapterAdapter() {
        VolleyGETRequest volleyGETRequest = AppController.getVolleyGETRequest();

        // The user id is concatenated straight onto the end of the chapter URL, with no separator
        // added here.
        volleyGETRequest.makeJsonRequest(BaseUrl.getAllLiveChapters()+sharedPref.getInt("u_id"), "getAllLiveChapters", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A response without an "error" key, or one that fails to parse, calls neither
                    // view method, so the view keeps whatever it showed before.
                    if (jsonObject.has("error")) {
                        boolean error = jsonObject.getBoolean("error");
                        if (!error) {
                            Chapter chapter = new Chapter(response);
                            ArrayList<Chapter> chapterArrayList = chapter.GetArrayList();
                            // An empty list and error=true both lead to noLiveLectureFound, so
                            // each parsed response ends in exactly one view call.
                            if (chapterArrayList.size() > 0) {
                                view.setLiveChapterAdapter(chapterArrayList);
                            } else {
                                view.noLiveLectureFound();
                            }
                        } else {
                            view.noLiveLectureFound();
                        }
                    }

                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void startVideoPlayerActivity(String title, String video_id, String chapterId, String thumbnail, ArrayList<String> videoList, int video_position, String course_name, String subject_name, String course_id, String subject_id) {
        // The stored u_id is inserted as the second argument; every other value is passed through
        // unchanged.
        view.startVideoPlayerActivity(title, sharedPref.getInt("u_id"), video_id, chapterId, thumbnail, videoList, video_position, course_name, subject_name, course_id, subject_id);
    }
}
