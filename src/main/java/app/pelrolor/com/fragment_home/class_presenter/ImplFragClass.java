/*
 * Operations a class-list view can ask of its presenter: load subjects or filtered courses, search
 * and reverse the loaded courses, and open related screens by id.
 */
package app.pelrolor.com.fragment_home.class_presenter;

public interface ImplFragClass {
    void classRV();
    void purchasedCourseRV(String courseType,String paymentType);
    void startActivity(String videoOrNote, String course_id, String amount, String course_name);
    void searchCourse(String text);
    void filterCourse();
    void startCommentActivity(String cp_id);
    void startSubjectDetailsActivity(String course_id,String subject_id);
    void startSubjectListActivity(String course_id,String amount,String course_name);
}
