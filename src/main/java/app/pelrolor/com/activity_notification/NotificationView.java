/*
 * Callbacks a presenter uses to deliver the notification list or report none.
 */
package app.pelrolor.com.activity_notification;

import app.pelrolor.com.model.Notification;

import java.util.ArrayList;

public interface NotificationView {
    void noDataAvailable();
    void notificationRV(ArrayList<Notification> notificationArrayList);

}
