package app.pelrolor.com.video_course;

/**
 * Test series variant: postRV takes only a course type and a category, with no course mode.
 */
public interface ITestSeriesPresenter {
    void postRV(String courseType, int catId);
    void startActivity(String notes, String course_id, String cat_name, String price, String course_type);
    void startSubjectListActivity(String course_type, String course_mode, String course_cat_id);



    void searchCourse(String query);
    void filterCourse();
}
