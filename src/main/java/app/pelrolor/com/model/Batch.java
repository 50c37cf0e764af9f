/*
 * Parses a JSON envelope of batch records into Batch objects, with the same type acting as both
 * parser and record. Only the id and the image are read from each element. The start date,
 * description, status and created fields stay null unless a caller sets them.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Batch {

    private String batch_id;
    private String image_url;
    private String start_date;
    private String batch_desc;
    private String status;
    private String created;
    /**
     * Raw response text, set only by the String constructor.
     */
    private String response = null;

    public Batch(String response) {
        this.response = response;
    }

    public Batch() {

    }

    /**
     * Yields an empty list unless the text parses, carries a "response" key and has "error" equal
     * to "false". When it passes, each array element becomes one Batch, in array order.
     */
    public ArrayList<Batch> GetArrayList() {

        ArrayList<Batch> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Batch batch = new Batch();
                        JSONObject batchJson = jsonArray.optJSONObject(i);

                        if (batchJson.has("id")) {
                            // The JSON key is "id" and its value is kept as text, so a number 12
                            // becomes "12".
                            batch.setBatch_id(batchJson.optString("id"));
                        }
                        if (batchJson.has("img")) {
                            batch.setImage_url(batchJson.optString("img"));
                        }
                        list.add(batch);
                    }
                }
            }
        } catch (
                JSONException e) {
            // A JSONException can only come from the constructor above, so the list returned in
            // that case is empty.
            e.printStackTrace();
        }

        return list;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getBatch_desc() {
        return batch_desc;
    }

    public void setBatch_desc(String batch_desc) {
        this.batch_desc = batch_desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
