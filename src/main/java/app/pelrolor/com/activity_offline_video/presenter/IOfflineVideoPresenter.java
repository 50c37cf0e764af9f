/*
 * Actions the offline video screen delegates: load, play, search, delete and closing the database.
 */
package app.pelrolor.com.activity_offline_video.presenter;

public interface IOfflineVideoPresenter {
    void setOfflineVideoRV();

    void startCustomPlayer(String link, int pos);

    void closeDatabase();

    void searchVideo(String text);

    void videoRemoved(int pos, int id, String filePath);
}
