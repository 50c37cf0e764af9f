/*
 * Turns a JSON envelope of lessons or chapters into Chapter objects. Each carries display text, a
 * video id with a derived thumbnail URL, a Vimeo link, a PDF link and playback flags. Two key
 * schemes are accepted in one pass, and the second scheme's keys are applied later, so they win
 * whenever an element carries both. A video id can arrive encoded under "youtubeId", decoded
 * through the app's encryption helper, or plain under "video_link". Two helpers pull a video id
 * out of a watch URL, and getPdf turns missing values into an empty string.
 */
package app.pelrolor.com.model;

import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chapter {

    private String chapter_id;
    private String subject_id;
    private String course_id;
    private String chapter_name;
    private String chapter_video;
    private String created_date;
    private String chapter_status;
    private String thumbnail;
    private String videoId;
    private String type;
    private String subject_name;
    private String course_name;
    private String vimeo;

    private String pdf;

    private boolean demo_video = false;

    /**
     * True by default, so a chapter without a "demo_video" key is playable. When the key is
     * present, this takes the same value as demo_video.
     */
    private boolean playVideo = true;

    private boolean live = false;

    public boolean isDemo_video() {
        return demo_video;
    }

    public void setDemo_video(boolean demo_video) {
        this.demo_video = demo_video;
    }

    public boolean isPlayVideo() {
        return playVideo;
    }

    public void setPlayVideo(boolean playVideo) {
        this.playVideo = playVideo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }


    /**
     * Raw response text, set only by the String constructor.
     */
    private String response = null;

    public Chapter() {

    }

    public Chapter(String response) {
        this.response = response;
    }

    /**
     * Returns an empty list unless the text parses, has both envelope keys and has "error" reading
     * "false". When it passes, each array element becomes one Chapter, in array order.
     */
    public ArrayList<Chapter> GetArrayList() {

        ArrayList<Chapter> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Chapter chapter = new Chapter();
                        JSONObject chapterJson = jsonArray.optJSONObject(i);

                        if (chapterJson.has("chapter_id")) {
                            chapter.setChapter_id(chapterJson.optString("chapter_id"));
                        }
                        if (chapterJson.has("subject_id")) {
                            chapter.setSubject_id(chapterJson.optString("subject_id"));
                        }
                        if (chapterJson.has("course_id")) {
                            chapter.setCourse_id(chapterJson.optString("course_id"));
                        }
                        if (chapterJson.has("chapter_name")) {
                            chapter.setChapter_name(chapterJson.optString("chapter_name"));
                        }
                        if (chapterJson.has("chapter_video")) {
                            chapter.setChapter_video(chapterJson.optString("chapter_video"));
                        }
                        if(chapterJson.has("youtubeId")){

                            // The encoded value is decoded before use, and the decoded text serves
                            // as both the video id and the thumbnail path segment.
                            String videoID = AppController.getEncryptionInstance().decodeToStringBase64(chapterJson.optString("youtubeId"));
                            // The thumbnail URL places the id between the fixed image-host prefix
                            // and "/0.jpg".
                            chapter.setThumbnail("https://img.youtube.com/vi/" + videoID + "/0.jpg");
                            chapter.setVideoId(videoID);

                            Logger.Logger_i("youtubeId",chapterJson.optString("youtubeId")+" -> "+videoID);
                        }

                        if (chapterJson.has("chapter_status")) {
                            chapter.setChapter_status(chapterJson.optString("chapter_status"));
                        }
                        if (chapterJson.has("demo_video")) {
                            // The same flag drives both fields, and a value that is not a boolean,
                            // such as "yes", reads as false in both.
                            chapter.setDemo_video(chapterJson.optBoolean("demo_video"));
                            chapter.setPlayVideo(chapterJson.optBoolean("demo_video"));
                        }
                        if (chapterJson.has("created_date")) {
                            chapter.setCreated_date(chapterJson.optString("created_date"));
                        }

                        // The second key scheme starts here: "l_id", "title" and "created"
                        // overwrite chapter_id, chapter_name and created_date set above from the
                        // first scheme.
                        if (chapterJson.has("l_id")) {
                            chapter.setChapter_id(chapterJson.optString("l_id"));
                        }
                        if (chapterJson.has("title")) {
                            chapter.setChapter_name(chapterJson.optString("title"));
                        }
                        if (chapterJson.has("video_link")) {
                            // Here the value is used as the id directly, without decoding, and it
                            // replaces any id and thumbnail taken from "youtubeId".
                            chapter.setThumbnail("https://img.youtube.com/vi/" + chapterJson.optString("video_link") + "/0.jpg");
                            chapter.setVideoId(chapterJson.optString("video_link"));
                        }
                        if (chapterJson.has("type")) {
                            chapter.setType(chapterJson.optString("type"));
                        }
                        if (chapterJson.has("subject_name")) {
                            chapter.setSubject_name(chapterJson.optString("subject_name"));
                        }
                        if (chapterJson.has("course_name")) {
                            chapter.setCourse_name(chapterJson.optString("course_name"));
                        }
                        if (chapterJson.has("isLive")) {
                            // Elements without "isLive" keep live false.
                            chapter.setLive(chapterJson.optBoolean("isLive"));
                        }
                        if (chapterJson.has("created")) {
                            chapter.setCreated_date(chapterJson.optString("created"));
                        }

                        if (chapterJson.has("vimeo_url")) {
                            // Stored as given, with no id derived from it.
                            chapter.setVimeo(chapterJson.optString("vimeo_url"));
                        }

                        if (chapterJson.has("chapter_pdf")) {
                            // An absent key leaves pdf null, and getPdf turns both that and the
                            // text "null" into an empty string.
                            chapter.setPdf(chapterJson.optString("chapter_pdf"));
                        }

                        list.add(chapter);
                    }

                }
            }
        } catch (
                JSONException e) {
            // Malformed text fails in the JSONObject constructor, before any element is added, so
            // the list comes back empty.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns the value of the last "v" query parameter of an http(s) URL, or null when there is
     * none. Several inputs fall back to the same fixed watch URL: null, empty or non-http input, a
     * URL without a query, and a "v" with no "=". In the last two cases the resulting exceptions
     * are caught. Example: a URL with query "v=abc&t=5" splits into "v=abc" and "t=5" and returns
     * "abc".
     */
    private String extractYoutubeId(String url) throws MalformedURLException {
        String query = null;
        if (url == null) return "http://www.youtube.com/watch?v=t7UxjpUaL3Y";
        if (url.isEmpty()) return "http://www.youtube.com/watch?v=t7UxjpUaL3Y";
        if (!url.contains("http")) return "http://www.youtube.com/watch?v=t7UxjpUaL3Y";

        try {
            URL aURL = new URL(url);
            query = aURL.getQuery();
            String[] params = query.split("&");
            String id = null;
            for (String row : params) {
                String[] keyValue = row.split("=");
                if (keyValue[0].equals("v")) {
                    id = keyValue[1];
                }
            }
            return id;
        } catch (Exception e) {
            return "http://www.youtube.com/watch?v=t7UxjpUaL3Y";
        }
    }

    /**
     * First strips the "&feature=youtu.be" suffix. Short links are handled by taking everything
     * after the last "/", so a short link ending in "/abc123" yields "abc123". Other URLs go
     * through a regex whose lookbehind finds "watch?v=", "/videos/" or "embed/" and takes
     * characters up to the next "#", "&" or "?". A URL with none of these markers returns null.
     */
    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        inUrl = inUrl.replace("&feature=youtu.be", "");

        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }

        // Example: an embed URL ending in "/embed/xyz?rel=0" matches "xyz", because the match
        // stops at "?".
        final String PATTERN = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

        Pattern compiledPattern = Pattern.compile(PATTERN);

        Matcher matcher = compiledPattern.matcher(inUrl);

        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapter_video() {
        return chapter_video;
    }

    public void setChapter_video(String chapter_video) {
        this.chapter_video = chapter_video;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getChapter_status() {
        return chapter_status;
    }

    public void setChapter_status(String chapter_status) {
        this.chapter_status = chapter_status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getVimeo() {
        return vimeo;
    }

    public void setVimeo(String vimeo) {
        this.vimeo = vimeo;
    }

    public String getPdf() {
        // Normalises on read and stores the result. A null or any-case "null" value becomes "",
        // and later calls return "" directly.
        if (pdf == null || pdf.equalsIgnoreCase("null")) {
            pdf = "";
        }
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }
}
