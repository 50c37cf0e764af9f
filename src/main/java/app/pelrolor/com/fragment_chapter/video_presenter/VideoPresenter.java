/*
 * Loads a subject's chapter videos for a VideoView and forwards player launches with the stored
 * user id added. setChapterRV shows a progress dialog, then fetches either the subject's demo
 * videos by GET or the class chapter list by POST. Each success callback hides the dialog and
 * hands a parsed Chapter list to the view. The shared preferences handle is assigned only inside
 * setChapterRV, so startVideoPlayerActivity depends on that method having run first.
 */
package app.pelrolor.com.fragment_chapter.video_presenter;

import android.content.Context;

import app.pelrolor.com.fragment_chapter.VideoView;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPresenter implements VideoImpl {
    private final String TAG = "SubjectDetailsActivity";
    private SharedPref sharedPref;
    private VideoView view;
    private Context context;
    private ProgressDialog progressDialog;

    public VideoPresenter(Context context, VideoView view) {
        this.context = context;
        this.view = view;
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void toast(String msg) {
        view.toast(msg);
    }

    @Override
    public void setChapterRV(String courseId, String subjectId, String type) {
        // Fetched again on every call. The demo branch does not use it, but the POST body and
        // later player launches do.
        sharedPref = AppController.getSharedPrefInstance();
        // Shown once before either branch; every success and error callback below hides it again.
        progressDialog.showProgressDialog();
        // Type "demo", in any case, takes the GET path with the subject id appended to the URL.
        // Any other type takes the POST path, and the type itself is not sent.
        if (type.equalsIgnoreCase("demo")) {
            AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allSubjectDemoVideos_v1() + subjectId,
                    "getSubjectDemoV1Videos", new ResponseCallback() {
                        @Override
                        public void onError(String responseError) {
                            // A failed demo fetch only hides the dialog, so the view keeps what it
                            // already showed and gets no message.
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            progressDialog.hideProgressDialog();
                            // The response goes straight to Chapter for parsing, with no check of
                            // an error flag, unlike the notes list request.
                            ArrayList<Chapter> chapterArrayList = new Chapter(response).GetArrayList();
                            view.setChapterRV(chapterArrayList);
                        }
                    });
        } else {
            try {
                final JSONObject jsonObject = new JSONObject();
                // The keys here are course_id, subject_id and u_id; the course key differs from
                // the cc_id used by the notes request.
                jsonObject.put("course_id", courseId);
                jsonObject.put("subject_id", subjectId);
                jsonObject.put("u_id", sharedPref.getInt("u_id"));
                final String requestBody = jsonObject.toString(1);
                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.getClassChaptersList(), requestBody,
                        "getClassChaptersList", new ResponseCallback() {
                            @Override
                            public void onError(String responseError) {
                                progressDialog.hideProgressDialog();
                                // Unlike the demo path, a failed chapter-list request shows a
                                // generic notice to the user.
                                view.toast("Something went wrong. Please try again later.");
                            }

                            @Override
                            public void onResponse(String response) {
                                progressDialog.hideProgressDialog();
                                ArrayList<Chapter> chapterArrayList = new Chapter(response).GetArrayList();
                                view.setChapterRV(chapterArrayList);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hideDemoVideoTag(String type) {
        // Any type other than "demo", compared ignoring case, hides the demo tag; "demo" keeps it
        // visible.
        if (!type.equalsIgnoreCase("demo")) {
            view.hideDemoVideosTag();
        }
    }

    @Override
    public void startVideoPlayerActivity(String videoTitle,
                                         String videoId,
                                         String chapterId,
                                         String thumbnail,
                                         String videoUrl,
                                         ArrayList<String> videoList,
                                         int position,
                                         String vimeoId) {
        // Inserts the user id from shared preferences as the second argument; the other values
        // pass through in their original order.
        view.startVideoPlayerActivity(videoTitle, sharedPref.getInt("u_id"), videoId, chapterId, thumbnail, videoUrl, videoList, position, vimeoId);
    }


}
