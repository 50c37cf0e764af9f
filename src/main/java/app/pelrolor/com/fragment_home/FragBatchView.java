/*
 * Callbacks a batch screen implements: opening a course screen, filling lists of messages, batches
 * and live-class chapters, and refreshing the live-class chapters. It also shows separate empty
 * states for news and videos and starts the video player with the full playlist context.
 */
package app.pelrolor.com.fragment_home;

import app.pelrolor.com.model.Batch;
import app.pelrolor.com.model.Chapter;
import app.pelrolor.com.model.Messages;

import java.util.ArrayList;

public interface FragBatchView {
    /**
     * Same shape as FragClassView.startActivity: the caller picks the activity class to open.
     */
    void startActivity(Class activityClass, String course_id, String amount, String course_name);

    void setMessagesRV(ArrayList<Messages> messagesArrayList);

    void setBatchRV(ArrayList<Batch> batchArrayList, String msg);

    void setLiveClassesRV(ArrayList<Chapter> chapterList);

    void noDataAvailableNews();

    void noDataAvailableVideos();

    void notifyLiveClassesDataChanged(ArrayList<Chapter> chapterList);

    /**
     * Many adjacent String parameters. Caller and implementer must agree on their order, because
     * swapped values still compile. video_position is an int.
     */
    void startVideoPlayerActivity(String videoTitle,
                                  int userId,
                                  String video_id,
                                  String chapterId,
                                  String thumbnail,
                                  String videoUrl,
                                  ArrayList<String> videos, int video_position,
                                  String courseName,
                                  String subjectName,
                                  String courseId,
                                  String subjectId,
                                  String vimeoId);

}
