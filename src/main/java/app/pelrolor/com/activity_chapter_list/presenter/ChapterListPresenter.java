/*
 * Loads a subject's chapters and passes the results, plus video-player navigation, to
 * ChapterListView. setChapterRV uses the isDemo flag to choose between a GET of demo videos by
 * subject_id and a POST of the course, subject and user ids. Both callbacks give the parsed list
 * to the view, and signal no data on an error or an empty list. startVideoPlayerActivity reuses
 * the SharedPref fetched in setChapterRV, so that method must run first.
 */
package app.pelrolor.com.activity_chapter_list.presenter;

import android.content.Context;

import app.pelrolor.com.activity_chapter_list.ChapterListView;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterListPresenter implements ImplChapterList {

    private final String TAG = "SubjectDetailsActivity";
    private Context context;
    private ChapterListView view;
    private SharedPref sharedPref;

    public ChapterListPresenter(Context context, ChapterListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void toast(String msg) {
        view.toast(msg);
    }

    @Override
    public void setChapterRV(String course_id, String subject_id, String isDemo) {

        sharedPref = AppController.getSharedPrefInstance();

        // The match ignores case, so "Demo" or "DEMO" also take the GET branch. Any other value
        // takes the POST branch. isDemo must not be null.
        if (isDemo.equalsIgnoreCase("demo")) {

            // The subject id is appended straight to the demo-videos URL, so this request sends no
            // body.
            AppController.getVolleyGETRequest().makeJsonRequest(
                    BaseUrl.allSubjectDemoVideos_v1() + subject_id, "getSubjectDemoV1Videos",
                    new ResponseCallback() {
                        @Override
                        public void onError(String error) {
                            view.noDataAvailable();
                        }

                        @Override
                        public void onResponse(String response) {

                            ArrayList<Chapter> chapters = new Chapter(response).GetArrayList();
                            // The list goes to the view before the size check, so an empty result
                            // still reaches the view and is followed by the no-data call.
                            view.setChapterRV(chapters);
                            if (chapters.size() == 0) {
                                view.noDataAvailable();
                            }
                        }
                    });

        } else {

            try {
                // Builds the POST body from course_id and subject_id as given, plus the stored
                // integer u_id; toString(1) indents the JSON one space per level.
                JSONObject obj = new JSONObject();
                obj.put("course_id", course_id);
                obj.put("subject_id", subject_id);
                obj.put("u_id", sharedPref.getInt("u_id"));
                String json = obj.toString(1);

                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.getClassChaptersList(),
                        json,
                        "getClassChaptersList", new ResponseCallback() {
                            @Override
                            public void onError(String error) {
                                view.noDataAvailable();
                            }

                            @Override
                            public void onResponse(String response) {

                                ArrayList<Chapter> chapters = new Chapter(response).GetArrayList();
                                view.setChapterRV(chapters);
                                if (chapters.size() == 0) {
                                    view.noDataAvailable();
                                }
                            }
                        });

            } catch (JSONException e) {
                // If the body cannot be built, no request is sent, and the view gets neither
                // chapters nor the no-data call.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void hideDemoVideoTag(String isDemo) {
        if (!isDemo.equalsIgnoreCase("demo")) {
            view.hideDemoVideosTag();
        }
    }

    @Override
    public void startVideoPlayerActivity(String title, String video_id, String chapter_id,
                                         String thumbnail, String video_url,
                                         ArrayList<String> videos, int video_position,
                                         String course_name, String subject_name, String course_id,
                                         String subject_id, String chapter_pdf, String vimeo) {
        // Puts the stored user id in front of the caller's arguments and passes the rest through
        // unchanged.
        view.startVideoPlayerActivity(sharedPref.getInt("u_id"), title, video_id, chapter_id,
                thumbnail, video_url, videos, video_position, course_name, subject_name, course_id,
                subject_id, chapter_pdf, vimeo);
    }

}
