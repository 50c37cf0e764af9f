/*
 * Parses a JSON envelope of audio records into a list, and also serves as the record type itself.
 * An instance built from the response text only drives GetArrayList. Each parsed record is a fresh
 * instance made with the no-argument constructor and filled through the setters. Keys absent from
 * an element leave ints at 0 and strings at null, except the name, which gets a default.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioList {

    private String audioName;
    private int audioId;
    private int subjectId;
    private int courseId;
    private String audioUrl;
    private int status;
    /**
     * Not read by GetArrayList, so parsed records keep it null.
     */
    private String createdAt;

    /**
     * Raw response text, set only by the String constructor.
     */
    private String response = null;

    public AudioList(String response) {
        this.response = response;
    }

    public AudioList() {

    }

    /**
     * Returns an empty list when the text is not valid JSON, lacks either the "error" or the
     * "response" key, or has an "error" that is not "false". optString turns a boolean false into
     * "false", so both {"error":false} and {"error":"false"} pass.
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
                        AudioList audio = new AudioList();
                        JSONObject audioJson = jsonArray.optJSONObject(i);

                        if (audioJson.has("audioId")) {
                            // optInt also accepts numeric strings, so "audioId":"7" yields 7.
                            audio.setAudioId(audioJson.optInt("audioId"));
                        }
                        if (audioJson.has("subjectId")) {
                            audio.setSubjectId(audioJson.optInt("subjectId"));
                        }
                        if (audioJson.has("courseId")) {
                            audio.setCourseId(audioJson.optInt("courseId"));
                        }
                        if (audioJson.has("status")) {
                            audio.setStatus(audioJson.optInt("status"));
                        }
                        if (audioJson.has("audioUrl")) {
                            audio.setAudioUrl(audioJson.optString("audioUrl"));
                        }
                        // Falls back to "Example Academy" when the element has no audioName key.
                        audio.setAudioName(audioJson.optString("audioName","Example Academy"));
                        list.add(audio);
                    }
                }
            }
        } catch (
                JSONException e) {
            // Malformed text throws in the JSONObject constructor, before anything is added, so
            // the caller gets the empty list.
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
