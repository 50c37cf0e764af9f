/*
 * Reads a JSON response holding a "video" object and a "request.files.progressive" array. It
 * returns a new VideoInfo with the video's id, embed code and title, plus one playback URL for
 * each recognised quality. The response-holding instance only parses, and callers use the returned
 * object's getters.
 */
package app.pelrolor.com.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo {

    private String response;
    private String video_id, embed_code, title, video240, video360, video540, video720, video1080;

    public VideoInfo(String response) {
        this.response = response;
    }

    public VideoInfo() {
    }

    /**
     * Returns null only when the response is not JSON object text. A missing "video", "request",
     * "files" or "progressive" part instead yields empty strings for id, embed code and title and
     * null for every quality URL.
     */
    public VideoInfo getVideoInfo(){
        VideoInfo videoInfo = new VideoInfo();
        try {
            JSONObject jobject = new JSONObject(response);
            JSONObject jobj = jobject.optJSONObject("video");
            // Substituting an empty object lets the three reads below fall back to "" instead of
            // failing on null.
            if (jobj == null) jobj = new JSONObject();
            videoInfo.setVideo_id(jobj.optString("id", ""));
            videoInfo.setEmbed_code(jobj.optString("embed_code", ""));
            videoInfo.setTitle(jobj.optString("title", ""));
            JSONObject request = jobject.optJSONObject("request");
            JSONObject files = request != null ? request.optJSONObject("files") : null;
            JSONArray jsonarray = files != null ? files.optJSONArray("progressive") : null;
            if (jsonarray != null && jsonarray.length() > 0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.optJSONObject(i);
                    // Qualities other than the five listed are ignored, and when two entries share
                    // a quality the later one wins. For example, [{720p, a}, {360p, b}] sets
                    // video720 to a and video360 to b and leaves the other three null.
                    switch (jsonobject.optString("quality")) {
                        case "1080p":
                            // optString returns "" when an entry lacks "url", so a listed quality
                            // without a URL is stored as an empty string rather than null.
                            videoInfo.setVideo1080(jsonobject.optString("url"));
                            break;
                        case "720p":
                            videoInfo.setVideo720(jsonobject.optString("url"));
                            break;
                        case "540p":
                            videoInfo.setVideo540(jsonobject.optString("url"));
                            break;
                        case "360p":
                            videoInfo.setVideo360(jsonobject.optString("url"));
                            break;
                        case "240p":
                            videoInfo.setVideo240(jsonobject.optString("url"));
                            break;
                    }
                }
            }
        }catch (JSONException e) {
            videoInfo = null;
        }
        return videoInfo;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getEmbed_code() {
        return embed_code;
    }

    public void setEmbed_code(String embed_code) {
        this.embed_code = embed_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo1080() {
        return video1080;
    }

    public void setVideo1080(String video1080) {
        this.video1080 = video1080;
    }

    public String getVideo240() {
        return video240;
    }

    public void setVideo240(String video240) {
        this.video240 = video240;
    }

    public String getVideo360() {
        return video360;
    }

    public void setVideo360(String video360) {
        this.video360 = video360;
    }

    public String getVideo540() {
        return video540;
    }

    public void setVideo540(String video540) {
        this.video540 = video540;
    }

    public String getVideo720() {
        return video720;
    }

    public void setVideo720(String video720) {
        this.video720 = video720;
    }
}
