/*
 * Operations the home screen asks of its presenter: nav header, progress dialog, menu and drawer
 * navigation, notification count, token update, categories, scanner button.
 */
package app.pelrolor.com.activity_home.presenter;

import android.view.MenuItem;

public interface ImplHome {

    void loadNavHeader();
    void showProgressDialog();
    void hideProgressDialog();
    void selectMenu(String tag);
    void setNotificationCount();
    void updateFirebaseToken(String token);
    void setCategoryData();
    void setScanQRCodeButton();
    void onNavigationItemSelected(MenuItem menuItem);
}
