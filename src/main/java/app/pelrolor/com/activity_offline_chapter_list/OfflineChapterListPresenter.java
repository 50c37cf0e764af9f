/*
 * Loads chapters for a course and type, then forwards a chosen chapter to the view with the stored
 * user id added. It reads u_id from the app's shared preferences, fetched once at construction.
 */
package app.pelrolor.com.activity_offline_chapter_list;

import android.content.Context;

import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

public class OfflineChapterListPresenter implements IOfflineChapterListPresenter {

    private Context context;
    private OfflineChapterListView view;
    private SharedPref sharedPref;

    public OfflineChapterListPresenter(Context context, OfflineChapterListView view) {
        this.context = context;
        this.view = view;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void setChapterRV(String course_id, String type) {
        // Course id and type are joined by plain string concatenation, e.g. course_id 12 and type
        // video give the chapter base URL plus 12?type=video; a null value becomes the text null.
        String url = BaseUrl.getOfflineChapterList()+course_id+"?type="+type;
        AppController.getVolleyGETRequest().makeJsonRequest(url, "getOfflineChapterList", new ResponseCallback() {
            @Override
            public void onResponse(String json) {
                ArrayList<Chapter> chapterArrayList = new Chapter(json).GetArrayList();
                // The view gets the list before the size check, so an empty result first builds an
                // empty adapter and then shows the empty message.
                view.setChapterRV(chapterArrayList);
                if (chapterArrayList.size()==0){
                    view.noDataAvailable();
                }
            }
            @Override
            public void onError(String error) {
                view.noDataAvailable();
            }
        });
    }

    @Override
    public void startVideoPlayerActivity(String videoTitle, String video_id, String chapter_id, String thumbnail, String video_url, ArrayList<String> videos, int videoPosition, String course_name, String subject_name, String course_id, String subject_id, String vimeo_id) {
        // Arguments pass through unchanged and in the same order, with the user id put first.
        view.startVideoPlayerActivity(sharedPref.getInt("u_id"),videoTitle,video_id,chapter_id,thumbnail,video_url,videos,videoPosition,course_name,subject_name,course_id,subject_id,vimeo_id);
    }
}
