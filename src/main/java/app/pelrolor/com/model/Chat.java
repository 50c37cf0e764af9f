/*
 * Parses a JSON envelope of chat messages into Chat objects, one per element of the "response"
 * array, in array order. The instance built from the response text acts only as the parser. Each
 * message is a separate instance filled through its setters, carrying the ids, the sender's name
 * and type, the text, an image link and the creation time.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat {

    private int chat_id;
    private int tc_id;
    private int user_id;
    private String user_name;
    private String image_url;
    private String message;
    private String created;
    private String user_type;

    /**
     * Raw response text, set only by the String constructor.
     */
    private String response = null;

    public Chat(String response) {
        this.response = response;
    }

    public Chat() {

    }

    /**
     * The result is empty unless the text parses into an object with both "error" and "response"
     * and "error" reads "false", as a string or a boolean. The caller never receives null.
     */
    public ArrayList<Chat> GetArrayList() {

        ArrayList<Chat> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Chat chat = new Chat();
                        JSONObject chatJson = jsonArray.optJSONObject(i);

                        if (chatJson.has("chat_id")) {
                            // Numeric ids go through optInt: an absent key leaves 0, a numeric
                            // string such as "15" gives 15, and a non-numeric value also gives 0.
                            chat.setChat_id(chatJson.optInt("chat_id"));
                        }
                        if (chatJson.has("user_id")) {
                            chat.setUser_id(chatJson.optInt("user_id"));
                        }
                        if (chatJson.has("tc_id")) {
                            chat.setTc_id(chatJson.optInt("tc_id"));
                        }
                        if (chatJson.has("user_name")) {
                            // String fields are copied as given, and absent keys leave them null,
                            // so display code must handle a null name, message, type, time or
                            // image.
                            chat.setUser_name(chatJson.optString("user_name"));
                        }
                        if (chatJson.has("message")) {
                            chat.setMessage(chatJson.optString("message"));
                        }
                        if (chatJson.has("user_type")) {
                            chat.setUser_type(chatJson.optString("user_type"));
                        }
                        if (chatJson.has("created")) {
                            chat.setCreated(chatJson.optString("created"));
                        }
                        if (chatJson.has("image_url")) {
                            chat.setImage_url(chatJson.optString("image_url"));
                        }
                        // Every element is added even when it has none of the keys, which gives a
                        // record with 0 ids and null strings.
                        list.add(chat);
                    }
                }
            }
        } catch (
                JSONException e) {
            // Only the JSONObject constructor can throw here, so on malformed text the returned
            // list is empty.
            e.printStackTrace();
        }

        return list;
    }

    public int getTc_id() {
        return tc_id;
    }

    public void setTc_id(int tc_id) {
        this.tc_id = tc_id;
    }

    public int getChat_id() {
        return chat_id;
    }

    public void setChat_id(int chat_id) {
        this.chat_id = chat_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
