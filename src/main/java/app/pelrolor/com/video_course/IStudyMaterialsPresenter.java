package app.pelrolor.com.video_course;

/**
 * StudyMaterialsPresenter does not implement this; it implements IVideoCousePresenter instead.
 */
public interface IStudyMaterialsPresenter {
    void postRV(String courseType, String courseMode, int catId);
    void startActivity(String notes, String course_id, String cat_name, String price, String course_type);
    void startSubjectListActivity(String course_type, String course_mode, String course_cat_id);

    void searchCourse(String query);
    void filterCourse();
}
