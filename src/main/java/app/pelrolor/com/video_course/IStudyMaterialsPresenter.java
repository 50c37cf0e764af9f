/*
 * Presenter contract for a study-materials list: load by type, mode and category, open a course,
 * search titles, and reverse the order.
 */
package app.pelrolor.com.video_course;

public interface IStudyMaterialsPresenter {
    void postRV(String courseType, String courseMode, int catId);
    void startActivity(String course_type, String course_id, String amount, String course_name, String notice);
    void startSubjectListActivity(String course_id, String amount, String course_name);

    void searchCourse(String query);
    void filterCourse();
}
