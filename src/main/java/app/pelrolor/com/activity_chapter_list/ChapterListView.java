/*
 * Defines the calls a chapter-list screen accepts from its presenter: a short message, the empty
 * state, the loaded chapter list, hiding the demo tag, opening the video player and choosing the
 * lecture page.
 */
package app.pelrolor.com.activity_chapter_list;

import app.pelrolor.com.model.Chapter;

import java.util.ArrayList;

public interface ChapterListView {

    void toast(String text);
    
    void noDataAvailable();

    void setChapterRV(ArrayList<Chapter> chapterArrayList);

    void hideDemoVideosTag();

    void startVideoPlayerActivity(int user_id, String title, String video_id, String chapter_id, String thumbnail, String video_url, ArrayList<String> videos, int video_position, String course_name, String subject_name, String course_id, String subject_id, String chapter_pdf, String vimeo);

    void setLectureType(ChapterListActivity.LECTURE_TYPE lecture_type);
}
