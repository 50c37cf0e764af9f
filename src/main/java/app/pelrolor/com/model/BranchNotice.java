package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Branch notice model plus a parser for the server's list response.
 */
public class BranchNotice {

    private int chn_id;
    private int branch_id;
    private String notice_text;
    private String created_at;

    private String response = null;

    public BranchNotice(String response) {
        this.response = response;
    }

    public BranchNotice() {

    }

    /**
     * Returns items only when "error" is the string "false" and both envelope keys exist.
     * Otherwise, or on malformed JSON, the list is empty. Each array element must be a JSON
     * object.
     */
    public ArrayList<BranchNotice> GetArrayList() {

        ArrayList<BranchNotice> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BranchNotice obj = new BranchNotice();
                        JSONObject obj1 = jsonArray.optJSONObject(i);

                        // Missing ids stay 0 and missing text or date fields stay null, so 0
                        // cannot be told apart from an absent id.
                        if (obj1.has("chn_id")) {
                            obj.setChn_id(obj1.optInt("chn_id"));
                        }
                        if (obj1.has("branch_id")) {
                            obj.setBranch_id(obj1.optInt("branch_id"));
                        }
                        if (obj1.has("notice_text")) {
                            obj.setNotice_text(obj1.optString("notice_text"));
                        }
                        if (obj1.has("created_at")) {
                            obj.setCreated_at(obj1.optString("created_at"));
                        }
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

    public int getChn_id() {
        return chn_id;
    }

    public void setChn_id(int chn_id) {
        this.chn_id = chn_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
