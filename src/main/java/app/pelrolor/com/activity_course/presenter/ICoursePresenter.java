/*
 * Actions CourseActivity requests from its presenter: loading and searching courses, reversing
 * their order, and choosing the next screen.
 */
package app.pelrolor.com.activity_course.presenter;

public interface ICoursePresenter {
    void postRV(String course_type, int category_id);
    void startActivity(String course_type, String course_id, String amount, String course_title, String notice);
    void startSubjectListActivity(String course_id, String amount, String course_title);
    void searchCourse(String title);
    void filterCourse();
}
