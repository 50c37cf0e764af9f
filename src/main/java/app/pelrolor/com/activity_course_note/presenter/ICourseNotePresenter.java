/*
 * The calls a course-notes screen makes: fetch a category's posts, open a course or subject list,
 * search titles, and reverse the shown order.
 */
package app.pelrolor.com.activity_course_note.presenter;

public interface ICourseNotePresenter {

    void postRV(int category_id);

    void startActivity(String type, String course_id, String amount, String course_name, String notice);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void searchCourse(String search_text);

    void filterCourse();
}
