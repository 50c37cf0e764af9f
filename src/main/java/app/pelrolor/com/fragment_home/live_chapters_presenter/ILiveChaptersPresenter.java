package app.pelrolor.com.fragment_home.live_chapters_presenter;

import java.util.ArrayList;

/**
 * Presenter contract for the live chapters list and for opening a chapter's video player.
 */
public interface ILiveChaptersPresenter {

    void setLiveChapterAdapter();

    void startVideoPlayerActivity(String liveChapterId, String videoUrlExtension, String chapterTitle, String is_purchased, ArrayList<String> videoUrlExtensionList, int position, String videoUrl, String chapterName, String course_id, String course_name);
}
