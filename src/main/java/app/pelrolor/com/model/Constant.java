/*
 * Gathers fixed string keys in one place so callers share the same spelling: eleven PAGE_ values,
 * each equal to its constant name in lower case, and two shorter values.
 */
package app.pelrolor.com.model;

public class Constant {


    public static final String PAGE_PRACTICE_SET = "page_practice_set";
    public static final String PAGE_DEMO_VIDEOS = "page_demo_videos";
    public static final String PAGE_SYLLABUS_DETAILS = "page_syllabus_details";
    public static final String PAGE_LECTURE_NOTES = "page_lecture_notes";
    public static final String PAGE_TIME_TABLE = "page_time_table";
    public static final String PAGE_AUDIO_LECTURE = "page_audio_lecture";
    public static final String PAGE_LIVE_CLASSES = "page_live_classes";
    public static final String PAGE_MOCK_TEST = "page_mock_test";
    public static final String PAGE_SPECIAL_BOX = "page_special_box";
    public static final String PAGE_MODEL_PAPERS = "page_model_papers";
    public static final String PAGE_MARATHON_BOX = "page_marathon_box";

    /**
     * Unlike the PAGE_ group, these two carry no prefix in their text.
     */
    public static final String VIDEOS = "videos";
    public static final String NOTES = "notes";


}
