/*
 * Requests the notes list fragment makes of its presenter: load posts for a course type and
 * category, filter or search, and open screens.
 */
package app.pelrolor.com.fragment_home.fragment_notes;

public interface ImplFreeNotes {
    void postRV(String course_type, int category_id);

    void filterCourse();

    void searchCourse(String course_name);

    void startSubjectListActivity(String course_id,String amount, String course_name);

    void startActivity(String type,String course_id, String amount,String course_name,String notice);
}
