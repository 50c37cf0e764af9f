/*
 * Presenter contract whose single call asks to fill the notification list.
 */
package app.pelrolor.com.activity_notification.presenter;

public interface INotificationPresenter {
    void setNotificationRV();
}
