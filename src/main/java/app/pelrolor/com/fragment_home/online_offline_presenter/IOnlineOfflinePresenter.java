/*
 * Presenter contract for showing course images and loading the category list.
 */
package app.pelrolor.com.fragment_home.online_offline_presenter;

public interface IOnlineOfflinePresenter {

    void setCourseImages();

    void setCategoryList();
}
