/*
 * Lists notifications in a RecyclerView and opens a video player when a notification with a video
 * id is tapped. onCreate finds the views, records whether the screen was opened from a
 * notification, and then asks the presenter to load data. The presenter replies through
 * notificationRV or noDataAvailable. When the screen was opened from a notification, Back restarts
 * at the login screen in a fresh task instead of returning.
 */
package app.pelrolor.com.activity_notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_login.LoginActivity;
import app.pelrolor.com.activity_notification.presenter.INotificationPresenter;
import app.pelrolor.com.activity_notification.presenter.NotificationPresenter;
import app.pelrolor.com.activity_video_player_youtube.YouTubeActivity;
import app.pelrolor.com.adapter.NotificationAdapter;
import app.pelrolor.com.adapter.onClickItemListener;
import app.pelrolor.com.model.Notification;
import app.pelrolor.com.networking.AppController;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity implements NotificationView {

    private INotificationPresenter presenter;
    private ArrayList<Notification> notificationArrayList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private ProgressBar progressNotification;
    private TextView tvNoDataAvailable;
    private RecyclerView RVNotification;
    private boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        presenter = new NotificationPresenter(this, this);
        // The views must be found before the presenter call below, because its replies touch the
        // progress bar, the empty text and the list.
        initView();
        handleIntent();
        presenter.setNotificationRV();
    }

    private void initView() {
        progressNotification =findViewById(R.id.progressNotification);
        tvNoDataAvailable =findViewById(R.id.tvNoDataAvailable);
        RVNotification =findViewById(R.id.RVNotification);
    }

    private void handleIntent() {
        isFromNotification = getIntent().getBooleanExtra("isFromNotification",false);
    }

    @Override
    public void noDataAvailable() {
        progressNotification.setVisibility(View.GONE);
        tvNoDataAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void notificationRV(ArrayList<Notification> notificationArrayList) {

        // A non-empty list only hides the progress bar; a null or empty one also shows the no-data
        // text. The adapter is built below in both cases.
        if (notificationArrayList != null && notificationArrayList.size()!=0) {
            progressNotification.setVisibility(View.GONE);
        } else {
            noDataAvailable();
        }

        // The field is replaced so that the click handler below reads positions from the list the
        // adapter now shows.
        this.notificationArrayList = notificationArrayList;
        notificationAdapter = new NotificationAdapter(this.notificationArrayList, new onClickItemListener() {
            @Override
            public void onClick(int position, String type) {

                switch (type){
                    case "NOTIFICATION":
                        // Only a tap of type "NOTIFICATION" on an item with a non-empty video id
                        // opens the player, passing the id under the "youtube" extra. Any
                        // exception while starting it is ignored.
                        if(NotificationActivity.this.notificationArrayList.get(position).getVideo_id()!=null && !NotificationActivity.this.notificationArrayList.get(position).getVideo_id().isEmpty()){
                            try{
                                Intent intent = new Intent(NotificationActivity.this, YouTubeActivity.class);
                                intent.putExtra("youtube",NotificationActivity.this.notificationArrayList.get(position).getVideo_id());
                                startActivity(intent);
                            }
                            catch (Exception ignored){
                            }
                        }
                        break;

                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RVNotification.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list does not coordinate its scrolling with a
        // scrolling parent.
        RVNotification.setNestedScrollingEnabled(false);
        RVNotification.setItemAnimator(new DefaultItemAnimator());
        RVNotification.setAdapter(notificationAdapter);
    }

    @Override
    public void onBackPressed() {
        if(isFromNotification) {
            AppController.getInstance().clearAllVolleyCache();
            // NEW_TASK with CLEAR_TASK empties the current task and makes the login screen its
            // root, so this screen and anything behind it are gone. clearAllVolleyCache is called
            // before this.
            Intent intent = new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            super.onBackPressed();
        }
    }
}
