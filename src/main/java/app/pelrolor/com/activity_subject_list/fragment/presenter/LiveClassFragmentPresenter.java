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
    public void setLiveChapterAdapter(String l_ccID) {
        AppController.getVolleyGETRequest().makeJsonRequest(BaseUrl.getAllLiveCourseChapters() + l_ccID, "getAllLiveCourseChapters", new ResponseCallback() {
            @Override
            public void onError(String message) {
                view.noLiveLectureFound();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error")) {
                        if (!jsonObject.getBoolean("error")) {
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
    public void startVideoPlayerActivity(String chapterID, String chapterName, String videoID, String from, ArrayList<String> pdfs, int screenCaptureMode, String chat) {
        view.startVideoPlayerActivity(chapterID, sharedPref.getInt("u_id"), chapterName, videoID, from, null, 0, chat);
    }
}
