/*
 * Presenter contract for a video course list. StudyMaterialsPresenter implements this one, and its
 * members match the study-materials contract.
 */
package app.pelrolor.com.video_course;

public interface IVideoCousePresenter {
    void postRV(String courseType, String courseMode, int catId);
    void startActivity(String course_type, String course_id, String amount, String course_name, String notice);
    void startSubjectListActivity(String course_id, String amount, String course_name);



    void searchCourse(String query);
    void filterCourse();
}
