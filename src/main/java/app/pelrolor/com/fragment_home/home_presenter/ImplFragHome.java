package app.pelrolor.com.fragment_home.home_presenter;

/**
 * Contract FragHomePresenter implements for home loading, search, ordering and category selection.
 */
public interface ImplFragHome {

    void postRV(String type, String payment_type);
    void toast(String msg);
    void startActivity(String type, String id, String api, String playlistId,String total);
    void startCommentActivity(String id);

    void startSubjectListActivity(String type, String id, String title);

    void searchCourse(String searchQuery);
    void filterCourse();
    void categoryRV();
    void setSelectedCatId();
    void setCategoryID(int category_id);
}
