/*
 * Parses a JSON envelope of branch notices into BranchNotice objects, one per element of the
 * "response" array, in array order. The class serves both as the parser, holding the raw text, and
 * as the record, filled through its setters.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchNotice {

    private int chn_id;
    private int branch_id;
    private String notice_text;
    private String created_at;

    /**
     * Raw response text, set only by the String constructor.
     */
    private String response = null;

    public BranchNotice(String response) {
        this.response = response;
    }

    public BranchNotice() {

    }

    /**
     * Requires both "error" and "response" to be present, and "error" to read "false" as a string
     * or a boolean. Otherwise, and on malformed text, the result is an empty list rather than
     * null.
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
                        BranchNotice notice = new BranchNotice();
                        JSONObject noticeJson = jsonArray.optJSONObject(i);

                        if (noticeJson.has("chn_id")) {
                            // A missing id stays 0, and optInt also gives 0 for a non-numeric
                            // value such as "abc".
                            notice.setChn_id(noticeJson.optInt("chn_id"));
                        }
                        if (noticeJson.has("branch_id")) {
                            notice.setBranch_id(noticeJson.optInt("branch_id"));
                        }
                        if (noticeJson.has("notice_text")) {
                            // Text fields are copied as given; an absent key leaves the field
                            // null.
                            notice.setNotice_text(noticeJson.optString("notice_text"));
                        }
                        if (noticeJson.has("created_at")) {
                            notice.setCreated_at(noticeJson.optString("created_at"));
                        }
                        list.add(notice);
                    }
                }
            }
        } catch (
                JSONException e) {
            // Only the JSONObject constructor can throw here, so a caught exception always means
            // an empty list.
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
