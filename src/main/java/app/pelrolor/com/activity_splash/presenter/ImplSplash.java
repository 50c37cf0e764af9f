/*
 * Presenter contract for the launch screen: record launch extras, choose the next screen, save
 * update-dialog counts, refresh the token.
 */
package app.pelrolor.com.activity_splash.presenter;

public interface ImplSplash {
    void setNotificationNavigation(boolean isFromNotification);

    void setTechnicalNavigation(boolean isFromTechnical, int tc_id);

    void setDelay();

    void proceedFurther();

    void setNumberOfTimesShowUpdateDialog(int number_of_time_show_dialog);

    void updateUserAuthToken();
}
