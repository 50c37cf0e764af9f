/*
 * Loads downloaded videos from the local database and handles the offline video screen's search,
 * playback and delete requests. offlineVideos keeps the full stored list, and videos keeps their
 * file paths in the same order to serve as the player's playlist. Deletes update both lists, while
 * searches only read offlineVideos and build each filtered list fresh. The database opens in the
 * constructor and stays open until closeDatabase, so the other methods rely on it being open.
 */
package app.pelrolor.com.activity_offline_video.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.activity_offline_video.OfflineVideoView;
import app.pelrolor.com.activity_video_player_custom.ExoPlayerActivity;
import app.pelrolor.com.model.OfflineVideo;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.sql_lite.DBManager;

import java.io.File;
import java.util.ArrayList;

public class OfflineVideoPresenter implements IOfflineVideoPresenter {
    private Context context;
    private OfflineVideoView view;
    private DBManager dbManager;
    private ArrayList<OfflineVideo> offlineVideos;
    /**
     * One builder is reused for every delete, and each call replaces its buttons so they act on
     * the latest video.
     */
    private AlertDialog.Builder builderDelete;
    /**
     * File paths parallel to offlineVideos, created only when the load finds at least one video.
     */
    private ArrayList<String> videos;

    public OfflineVideoPresenter(OfflineVideoView view, Context context) {
        this.view = view;
        this.context = context;
        dbManager = new DBManager(context);
        dbManager.open();
        builderDelete = new AlertDialog.Builder(context);
    }

    @Override
    public void setOfflineVideoRV() {
        offlineVideos = dbManager.fetchCourse();
        if (offlineVideos.size() > 0) {
            view.setOfflineVideoRV(offlineVideos);
            videos = new ArrayList<>();
            for (int i = 0; i < offlineVideos.size(); i++) {
                videos.add(offlineVideos.get(i).getChapter_file());
            }
        } else {
            view.noDataFound();
        }
    }

    /**
     * Example: with paths [a, b, c] and a search showing only c, tapping row 0 sends c and
     * playlist position 2, which indexOf finds.
     */
    @Override
    public void startCustomPlayer(String playerUrl, int pos) {
        // pos is the row of the displayed (possibly filtered) list, so the playlist position is
        // looked up by the file.
        context.startActivity(new Intent(context, ExoPlayerActivity.class)
                .putExtra("url", playerUrl)
                .putExtra("quality", 18)
                .putStringArrayListExtra("videos", videos)
                .putExtra("video_position", videos.indexOf(playerUrl)));
    }

    @Override
    public void closeDatabase() {
        dbManager.close();
    }

    @Override
    public void searchVideo(String text) {
        // Any exception while filtering is dropped, and the display stays as it was.
        try {
            // A blank query, or a list that is unloaded or empty, sends offlineVideos itself
            // (possibly null) to notifyDataChanged, which ignores null.
            if (text.trim().isEmpty() || offlineVideos == null || offlineVideos.size() <= 0) {
                view.notifyDataChanged(offlineVideos);
            } else {
                ArrayList<OfflineVideo> filteredList = new ArrayList<>();
                for (int i = 0; i < offlineVideos.size(); i++) {
                    // A video matches when the lower-cased query occurs in its lower-cased course,
                    // subject or chapter name, so "MATH" matches the subject "Mathematics".
                    if (offlineVideos.get(i).getCourse_name().toLowerCase().contains(text.toLowerCase()) ||
                            offlineVideos.get(i).getSubject_name().toLowerCase().contains(text.toLowerCase()) ||
                            offlineVideos.get(i).getChapter_name().toLowerCase().contains(text.toLowerCase())) {
                        filteredList.add(offlineVideos.get(i));
                    }
                }
                // No match shows the empty list.
                view.searchList(filteredList);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void videoRemoved(final int pos, final int id, final String filePath) {
        final File videoFile = new File(filePath);
        builderDelete.setTitle("Delete downloaded videos?");
        builderDelete.setMessage("Are you sure you want to delete downloaded video permanently from internal memory.");
        // The dialog is not cancelable, so it closes only through Yes or No.
        builderDelete.setCancelable(false);
        builderDelete.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    // If the file is already gone, nothing changes and no message is shown.
                    if (videoFile.exists()) {
                        if (videoFile.delete()) {
                            // The database row is removed only after the file itself has been
                            // deleted.
                            dbManager.delete(id);
                            // pos refers to the displayed (possibly filtered) list, so remove by id
                            for (int i = 0; i < offlineVideos.size(); i++) {
                                if (offlineVideos.get(i).getId() == id) {
                                    offlineVideos.remove(i);
                                    // filePath is a String, so this removes the first equal path
                                    // by value, not by index.
                                    videos.remove(filePath);
                                    break;
                                }
                            }
                            // The full list is sent, so a filtered display goes back to all
                            // remaining videos, and an emptied list switches the screen to its
                            // no-data state.
                            view.notifyDataChanged(offlineVideos);
                            AppController.getInstance().ToastShort("File deleted");
                        } else {
                            AppController.getInstance().ToastLong("Something went wrong while deleting file. Please Try again later.");
                        }
                    }
                } catch (Exception e) {
                    AppController.getInstance().ToastLong("Something went wrong while deleting file. Please Try again later.");
                }
            }
        });
        builderDelete.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builderDelete.show();
    }
}
