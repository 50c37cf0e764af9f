/*
 * Represents one course note entry and parses the server's note list. An instance created with the
 * reply string is the parser: GetArrayList checks the error/response envelope and copies each
 * present key of every array entry into a fresh CourseNote through the setters. Nine fields stay
 * as the server's text; cat_id alone is converted to an int.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseNote {
    private String cn_id;
    private String title;
    private String notes_url;
    private String status;
    private String cc_id;
    private String created;
    private String s_id;
    private String type;
    private String course_name;
    /**
     * Read with optInt, so a numeric string such as "7" gives 7 and a value that is not a number
     * gives 0; an absent key also leaves 0.
     */
    private int cat_id;
    /**
     * JSON text consumed only by GetArrayList; the parsed CourseNote objects leave it null.
     */
    private String response;

    public CourseNote(String response) {
        this.response = response;
    }

    public CourseNote() {

    }

    /**
     * Yields an empty list when the reply cannot be parsed, when error or response is missing, or
     * when error's text is not false; optString accepts false either as a JSON boolean or as a
     * string. The JSONException is only printed. Strings are stored untrimmed, and entries keep
     * their array order.
     */
    public ArrayList<CourseNote> GetArrayList() {
        ArrayList<CourseNote> courseNoteArrayList = new ArrayList<CourseNote>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error") && object.has("response")) {
                if (object.optString("error").equals("false")) {
                    array = object.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        CourseNote notes = new CourseNote();
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject.has("cn_id")) {
                            notes.setCn_id(jsonObject.optString("cn_id"));
                        }
                        if (jsonObject.has("title")) {
                            notes.setTitle(jsonObject.optString("title"));
                        }
                        // notes_url is stored as given, with no check that it forms a valid URL.
                        if (jsonObject.has("notes_url")) {
                            notes.setNotes_url(jsonObject.optString("notes_url"));
                        }
                        if (jsonObject.has("status")) {
                            notes.setStatus(jsonObject.optString("status"));
                        }
                        if (jsonObject.has("cc_id")) {
                            notes.setCc_id(jsonObject.optString("cc_id"));
                        }
                        if (jsonObject.has("created")) {
                            notes.setCreated(jsonObject.optString("created"));
                        }

                        // These four keys extend the six shared with Notes; entries lacking them
                        // are still added, with those fields null or 0.
                        if (jsonObject.has("s_id")) {
                            notes.setS_id(jsonObject.optString("s_id"));
                        }
                        if (jsonObject.has("type")) {
                            notes.setType(jsonObject.optString("type"));
                        }
                        if (jsonObject.has("course_name")) {
                            notes.setCourse_name(jsonObject.optString("course_name"));
                        }
                        if (jsonObject.has("cat_id")) {
                            notes.setCat_id(jsonObject.optInt("cat_id"));
                        }

                        courseNoteArrayList.add(notes);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseNoteArrayList;
    }

    public String getCn_id() {
        return cn_id;
    }

    public void setCn_id(String cn_id) {
        this.cn_id = cn_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes_url() {
        return notes_url;
    }

    public void setNotes_url(String notes_url) {
        this.notes_url = notes_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }
}
