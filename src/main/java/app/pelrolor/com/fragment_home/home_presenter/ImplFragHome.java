/*
 * Declares what the home fragment's presenter offers: loading courses and categories, title search
 * and order reversal, saving and applying a category, and opening course, comment and subject
 * screens.
 */
package app.pelrolor.com.fragment_home.home_presenter;

public interface ImplFragHome {

    void postRV(String type, String payment_type);
    void toast(String msg);
    void startActivity(String type, String course_id, String amount, String course_name,String notice);
    void startCommentActivity(String cp_id);

    void startSubjectListActivity(String course_id, String amount, String course_name);

    void searchCourse(String searchQuery);
    void filterCourse();
    void categoryRV();
    void setSelectedCatId();
    void setCategoryID(int category_id);
}
