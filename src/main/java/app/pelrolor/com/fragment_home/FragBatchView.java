package app.pelrolor.com.fragment_home;

import app.pelrolor.com.model.Batch;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.model.Messages;

import java.util.ArrayList;

/**
 * Callbacks for a batch screen: messages, batches and live classes lists, empty states, and
 * navigation.
 */
public interface FragBatchView {
    void startActivity(Class activityClass, String course_id, String amount, String course_name);

    void setMessagesRV(ArrayList<Messages> messagesArrayList);

    void setBatchRV(ArrayList<Batch> batchArrayList, String batch_name);

    void setLiveClassesRV(ArrayList<Chapter> chapterList);

    void noDataAvailableNews();

    void noDataAvailableVideos();

    void notifyLiveClassesDataChanged(ArrayList<Chapter> chapterList);

    /**
     * Many adjacent String parameters. Caller and implementer must agree on their order, because
     * swapped values still compile. download_flag is an int.
     */
    void startVideoPlayerActivity(String chapter_name,
                                  int time_duration,
                                  String id,
                                  String chapter_id,
                                  String youtube_url,
                                  String admin_url,
                                  ArrayList<String> liveLecture, int download_flag,
                                  String download_url,
                                  String download_url_720p,
                                  String download_title,
                                  String download_id,
                                  String thumbnail_url);

}
