/*
 * Presenter contract for a test-series list. Its postRV takes only the course type and category,
 * with no course mode.
 */
package app.pelrolor.com.video_course;

public interface ITestSeriesPresenter {
    void postRV(String courseType, int catId);
    void startActivity(String course_type, String course_id, String amount, String course_name, String notice);
    void startSubjectListActivity(String course_id, String amount, String course_name);



    void searchCourse(String query);
    void filterCourse();
}
