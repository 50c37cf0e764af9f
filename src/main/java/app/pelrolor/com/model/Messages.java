/*
 * Holds one notice message and parses the server's list of them: a Messages built with the reply
 * string unwraps the error/response envelope in GetArrayList and fills one new Messages per array
 * entry.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages {
    private int m_id;
    private String message;
    private String created;
    private String response;

    public Messages(String response) {
        this.response = response;
    }

    public Messages() {
    }

    /**
     * An unparsable reply, a missing error or response key, or an error text other than false
     * gives an empty list; the JSONException is only printed.
     */
    public ArrayList<Messages> GetArrayList() {
        ArrayList<Messages> messagesArrayList = new ArrayList<Messages>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error") && object.has("response")) {
                if (object.optString("error").equals("false")) {
                    array = object.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        Messages messages = new Messages();
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject.has("m_id"))
                            messages.setM_id(jsonObject.optInt("m_id"));
                        // The message text comes from the notice_comment key, not a key named
                        // message, so a reply carrying only message leaves it null.
                        if (jsonObject.has("notice_comment"))
                            messages.setMessage(jsonObject.optString("notice_comment"));
                        if (jsonObject.has("created"))
                            messages.setCreated(jsonObject.optString("created"));
                        messagesArrayList.add(messages);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messagesArrayList;

    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
