/*
 * Callbacks the offline video presenter uses to show, filter, refresh or empty the saved video
 * list.
 */
package app.pelrolor.com.activity_offline_video;

import app.pelrolor.com.model.OfflineVideo;

import java.util.ArrayList;

public interface OfflineVideoView {
    void setOfflineVideoRV(ArrayList<OfflineVideo> offlineVideoArrayList);

    void noDataFound();

    void searchList(ArrayList<OfflineVideo> videos);

    void notifyDataChanged(ArrayList<OfflineVideo> videos);
}
