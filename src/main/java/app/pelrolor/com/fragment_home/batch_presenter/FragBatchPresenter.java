/*
 * Presenter behind a home-screen view that fetches banner, live-class and notice lists with GET
 * requests through AppController's Volley helper, turns each JSON reply into model lists and hands
 * them to the FragBatchView. A reply is used only when it holds an "error" key set to false. The
 * same raw response string is then passed to a model constructor (Batch, Chapter or Messages),
 * whose GetArrayList yields the rows. Results reach the view only from these asynchronous
 * callbacks, after the calling method has returned. Navigation requests are forwarded to the view,
 * which picks the target activity or adds the stored user id.
 */
package app.pelrolor.com.fragment_home.batch_presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_notes_list.NotesListActivity;
import app.pelrolor.com.activity_subject_list.SubjectListActivity;
import app.pelrolor.com.fragment_home.FragBatchView;
import app.pelrolor.com.model.Batch;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.model.Messages;
import app.pelrolor.com.model.Post;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragBatchPresenter implements ImplFragBatch{
    private FragBatchView view;
    private Context context;
    private ArrayList<Post> postArrayList,trendingArrayList;
    /**
     * Taken once in the constructor from AppController; used only to supply the stored "u_id" when
     * the video player is started.
     */
    private SharedPref sharedPref;

    public FragBatchPresenter(FragBatchView view, Context context){
        this.view = view;
        this.context = context;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void setBatchRV(){
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.GetAllBanners(),"getAllBanners", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // The has check comes first because getBoolean throws JSONException on a
                    // missing key; a reply with error true or no error key leaves the view
                    // untouched.
                    if (jsonObj.has("error") && !jsonObj.getBoolean("error")) {
                        // Batch is built from the whole response string, not from jsonObj, and its
                        // GetArrayList extracts the rows.
                        Batch batch = new Batch(response);
                        ArrayList<Batch> arrayList = batch.GetArrayList();
                        // optString supplies the fallback text when the reply carries no "message"
                        // field.
                        view.setBatchRV(arrayList, jsonObj.optString("message","No message available"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void orderNotes() {
        try {
            // Opens a fixed web page in whatever app handles ACTION_VIEW; any exception, for
            // example when no app can handle the intent, is caught and dropped.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.bookstore.example/"));
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    @Override
    public void liveCLassesRV(boolean refresh){
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.allLiveClasses(),"getAllLiveClasses", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Unlike setBatchRV, a reply with error true here switches the view to its
                    // no-data state; a reply without an "error" key still changes nothing.
                    if (jsonObj.has("error")){
                        if (!jsonObj.getBoolean("error")) {
                            Chapter chapter = new Chapter(response);
                            ArrayList<Chapter> arrayList = chapter.GetArrayList();

                            // The anonymous callback can read refresh after the method has
                            // returned because the parameter is effectively final and captured.
                            if (refresh){
                                view.notifyLiveClassesDataChanged(arrayList);
                            } else {
                                view.setLiveClassesRV(arrayList);
                            }
                            // An empty list is still handed to the view first, so a reply with
                            // zero live classes triggers both the list call and
                            // noDataAvailableVideos.
                            if (arrayList.size() == 0) {
                                view.noDataAvailableVideos();
                            }
                        } else {
                            view.noDataAvailableVideos();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the view keeps whatever
                    // it showed before.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
                // A request failure shows the shared error string as a short toast and also puts
                // the view into its no-data state.
                AppController.getInstance().ToastShort(context.getResources().getString(R.string.error_msg));
                view.noDataAvailableVideos();
            }
        });
    }

    @Override
    public void messagesRV(){
        // Same flow as liveCLassesRV, except the address is written in directly rather than taken
        // from BaseUrl, and there is no refresh path: setMessagesRV is used every time.
        AppController.getVolleyGETRequest().makeJsonRequest("http://api.backend.example/laravel-api/api/v1/notice/all","getAllMessages", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("error")){
                        if (!jsonObj.getBoolean("error")) {
                            Messages messages = new Messages(response);
                            ArrayList<Messages> arrayList = messages.GetArrayList();
                            view.setMessagesRV(arrayList);
                            if (arrayList.size() == 0) {
                                view.noDataAvailableNews();
                            }
                        } else {
                            view.noDataAvailableNews();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
                // The error path mirrors liveCLassesRV and ends in noDataAvailableNews.
                AppController.getInstance().ToastShort(context.getResources().getString(R.string.error_msg));
                view.noDataAvailableNews();
            }
        });
    }

    @Override
    public void startActivity(String videoOrNote, String course_id, String amount, String course_name) {
        // The match ignores letter case, so "Videos" opens SubjectListActivity, while "notes" or
        // any other value opens NotesListActivity; a null videoOrNote throws NullPointerException
        // here.
        if (videoOrNote.equalsIgnoreCase("videos")){
            view.startActivity(SubjectListActivity.class, course_id, amount, course_name);
        } else {
            view.startActivity(NotesListActivity.class, course_id, amount, course_name);
        }
    }

    @Override
    public void startVideoPlayerActivity(String videoTitle, String video_id, String chapterId, String thumbnail, String videoUrl, ArrayList<String> videos, int video_position, String courseName, String subjectName, String courseId, String subjectId, String vimeoId) {
        // The only value the presenter adds is the user id read from shared preferences under
        // "u_id"; every other argument passes through in the same order.
        view.startVideoPlayerActivity(videoTitle, sharedPref.getInt("u_id"),video_id, chapterId, thumbnail, videoUrl, videos,video_position, courseName, subjectName, courseId, subjectId, vimeoId);
    }
}
