package app.pelrolor.com.fragment_home.class_presenter;

public interface ImplFragClass {
    void classRV();
    void purchasedCourseRV(String courseType,String paymentType);
    void startActivity(String videoOrNote, String course_id, String courseName, String batch_id);
    void searchCourse(String text);
    void filterCourse();
    void startCommentActivity(String chapterId);
    void startSubjectDetailsActivity(String subject_id,String title);
    /**
     * Arguments arrive by position; FragClassPresenter names them type, course_id, subjectName.
     */
    void startSubjectListActivity(String subject_id,String type,String title);
}
