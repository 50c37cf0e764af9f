package app.pelrolor.com.activity_subject_list.fragment.presenter;

import java.util.ArrayList;

public interface ILiveClassFragmentPresenter {
    void setLiveChapterAdapter(String l_ccID);
    void startVideoPlayerActivity(String chapterID, String chapterName, String videoID, String from, ArrayList<String> pdfs, int screenCaptureMode, String chat);
}
