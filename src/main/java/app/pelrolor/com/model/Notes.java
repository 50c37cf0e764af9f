/*
 * Represents one note entry and parses the server's note list. A Notes given the reply string is
 * the parser: GetArrayList checks the error/response envelope and copies each present key of every
 * array entry into a new Notes. All six fields are strings as returned by optString, untrimmed.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notes {
    private String cn_id;
    private String title;
    private String notes_url;
    private String status;
    private String cc_id;
    private String created;
    /**
     * JSON text read only by GetArrayList; parsed items leave it null.
     */
    private String response;

    public Notes(String response) {
        this.response = response;
    }

    public Notes() {

    }

    /**
     * Returns an empty list when parsing throws, when error or response is missing, or when
     * error's text is not false; the JSONException is printed and swallowed. An entry with none of
     * the keys is still added, with every field null.
     */
    public ArrayList<Notes> GetArrayList() {
        ArrayList<Notes> notesArrayList = new ArrayList<Notes>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error") && object.has("response")) {
                if (object.optString("error").equals("false")) {
                    array = object.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        Notes notes = new Notes();
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject.has("cn_id")) {
                            notes.setCn_id(jsonObject.optString("cn_id"));
                        }
                        if (jsonObject.has("title")) {
                            notes.setTitle(jsonObject.optString("title"));
                        }
                        if (jsonObject.has("notes_url")) {
                            notes.setNotes_url(jsonObject.optString("notes_url"));
                        }

                        if (jsonObject.has("status")) {
                            notes.setStatus(jsonObject.optString("status"));
                        }
                        if (jsonObject.has("cc_id")) {
                            notes.setCc_id(jsonObject.optString("cc_id"));
                        }
                        // created is kept as the server's text; no date parsing is done.
                        if (jsonObject.has("created")) {
                            notes.setCreated(jsonObject.optString("created"));
                        }

                        notesArrayList.add(notes);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notesArrayList;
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
}
