package app.pelrolor.com.video_course;

/**
 * Implemented by StudyMaterialsPresenter. postRV takes a type, a payment mode and a category id.
 */
public interface IVideoCousePresenter {
    void postRV(String courseType, String courseMode, int catId);
    void startActivity(String notes, String course_id, String cat_name, String price, String course_type);
    void startSubjectListActivity(String course_type, String course_mode, String course_cat_id);



    void searchCourse(String query);
    void filterCourse();
}
