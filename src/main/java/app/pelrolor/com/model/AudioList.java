package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audio item model. The same class also parses a server response string into a list of items.
 */
public class AudioList {

    private String audioName;
    private int audioId;
    private int subjectId;
    private int courseId;
    private String audioUrl;
    private int status;
    private String createdAt;

    private String response = null;

    public AudioList(String response) {
        this.response = response;
    }

    public AudioList() {

    }

    /**
     * Parses an envelope shaped as {"error": "false", "response": [ … ]}. Any other "error" value,
     * or a missing key, gives an empty list. Invalid JSON is caught and also gives an empty list.
     * Each element of "response" must be a JSON object.
     */
    public ArrayList<AudioList> GetArrayList() {

        ArrayList<AudioList> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AudioList obj = new AudioList();
                        JSONObject obj1 = jsonArray.optJSONObject(i);

                        // Absent keys leave ints at 0 and strings at null. A non-numeric value
                        // also reads as 0 through optInt.
                        if (obj1.has("audioId")) {
                            obj.setAudioId(obj1.optInt("audioId"));
                        }
                        if (obj1.has("subjectId")) {
                            obj.setSubjectId(obj1.optInt("subjectId"));
                        }
                        if (obj1.has("courseId")) {
                            obj.setCourseId(obj1.optInt("courseId"));
                        }
                        if (obj1.has("status")) {
                            obj.setStatus(obj1.optInt("status"));
                        }
                        if (obj1.has("audioUrl")) {
                            obj.setAudioUrl(obj1.optString("audioUrl"));
                        }
                        // Unlike the other fields, the name is always set, falling back to
                        // "Example Academy" when "audioName" is absent.
                        obj.setAudioName(obj1.optString("audioName","Example Academy"));
                        list.add(obj);
                    }
                }
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }
}
