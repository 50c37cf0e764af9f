/*
 * Loads the current user's notifications and hands them to a NotificationView. Construction resets
 * the saved notification count to zero. setNotificationRV then requests the list for the stored
 * user id and routes the parsed result, or the error, to the view.
 */
package app.pelrolor.com.activity_notification.presenter;

import android.content.Context;

import app.pelrolor.com.activity_notification.NotificationView;
import app.pelrolor.com.model.Notification;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;

public class NotificationPresenter implements INotificationPresenter{

    private Context context;
    private NotificationView view;
    private SharedPref sharedPref;

    public NotificationPresenter(Context context, NotificationView view) {
        this.context = context;
        this.view = view;
        sharedPref = AppController.getSharedPrefInstance();
        // Runs on every construction, so the count is cleared as soon as the screen builds its
        // presenter, before any request is made.
        sharedPref.saveInt("notification_count",0);
    }

    @Override
    public void setNotificationRV() {
        // The id is appended directly, e.g. a u_id of 7 gives the notification base URL followed
        // by 7.
        String url = BaseUrl.allNotification()+sharedPref.getInt("u_id");
        AppController.getVolleyGETRequest().makeJsonRequest(url, "getAllNotification", new ResponseCallback() {
            @Override
            public void onResponse(String json) {
                ArrayList<Notification> notificationArrayList = new Notification(json).GetArrayList();
                // The list goes to the view unchecked, even when it is empty.
                view.notificationRV(notificationArrayList);
            }
            @Override
            public void onError(String error) {
                view.noDataAvailable();
            }
        });
    }
}
