/*
 * The calls the course tab screen makes on its presenter: load courses, open a course or subject
 * list, search, and reverse the order.
 */
package app.pelrolor.com.activity_course_tab.presenter;

public interface ICourseTabPresenter{

    void postRV(String type, String paymentType, int cat_id);

    void startActivity(String courseType, String courseId, String amount, String courseName, String notice);

    void startSubjectListActivity(String courseId, String amount, String courseName);

    void searchCourse(String searchString);

    void filterCourse();
}
