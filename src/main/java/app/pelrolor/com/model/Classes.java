/*
 * Holds one class listing entry and parses the server's list of them. A Classes instance made with
 * the reply string acts as the parser: GetArrayList unwraps the error/response envelope and fills
 * a fresh Classes per array entry through the setters. All seven fields are kept as strings
 * exactly as optString gives them, with no trimming, so a numeric cc_id of 12 becomes "12".
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Classes {
    /**
     * These fields are package-private, so code in this package can read them without the getters;
     * each stays null unless its key is present in the reply.
     */
    String cc_id;
    String title;
    String image_url;
    String batch_time;
    String cs_id;
    String sir_name;
    String created;
    /**
     * JSON text read only by GetArrayList; instances built by the parser leave it null.
     */
    private String response;

    public Classes(String response) {
        this.response = response;
    }

    public Classes() {

    }

    /**
     * Returns an empty list when parsing the reply throws, when error or response is missing, or
     * when error's text is not false; the JSONException is only printed. Otherwise one Classes is
     * added per entry in array order, even an entry carrying none of the known keys.
     */
    public ArrayList<Classes> GetArrayList() {
        ArrayList<Classes> classesArrayList = new ArrayList<Classes>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error") && object.has("response")) {
                if (object.optString("error").equals("false")) {
                    array = object.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        Classes classes = new Classes();
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject.has("cc_id")) {
                            classes.setCc_id(jsonObject.optString("cc_id"));
                        }
                        if (jsonObject.has("title")) {
                            classes.setTitle(jsonObject.optString("title"));
                        }
                        if (jsonObject.has("image_url")) {
                            classes.setImage_url(jsonObject.optString("image_url"));
                        }

                        if (jsonObject.has("batch_time")) {
                            classes.setBatch_time(jsonObject.optString("batch_time"));
                        }
                        if (jsonObject.has("cs_id")) {
                            classes.setCs_id(jsonObject.optString("cs_id"));
                        }
                        if (jsonObject.has("sir_name")) {
                            classes.setSir_name(jsonObject.optString("sir_name"));
                        }
                        if (jsonObject.has("created")) {
                            classes.setCreated(jsonObject.optString("created"));
                        }

                        classesArrayList.add(classes);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classesArrayList;

    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getBatch_time() {
        return batch_time;
    }

    public void setBatch_time(String batch_time) {
        this.batch_time = batch_time;
    }

    public String getCs_id() {
        return cs_id;
    }

    public void setCs_id(String cs_id) {
        this.cs_id = cs_id;
    }

    public String getSir_name() {
        return sir_name;
    }

    public void setSir_name(String sir_name) {
        this.sir_name = sir_name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
