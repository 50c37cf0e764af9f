/*
 * Lists the screen actions the home presenter can call on HomeActivity: showing messages, opening
 * other screens, filling the drawer header and notification badge, selecting tabs, and delivering
 * category data.
 */
package app.pelrolor.com.activity_home;

import app.pelrolor.com.model.Category;

import java.util.ArrayList;

public interface HomeView {
    void toast(String message);

    /**
     * In HomeActivity the given class opens only after a login check succeeds.
     */
    void startActivity(Class classname);

    void startActivityPurchaseCourse(String title, String course_type, String payment_type);

    void startLoginActivity();

    void loadNavHeader(String name, String subName, String profilePicture);

    void setNotificationCount(String notificationCount);

    void showProgressDialog();

    void hideProgressDialog();

    void selectTab(int index);

    void startCategoryPage();

    void startProfileActivity();

    void setCategoryData(ArrayList<Category> categoryArrayList, String categoriesJson);

    void setCategoryDataNotFound();

    void startMockTestActivity();

    void setScanQRCodeButton();
}
