/*
 * Turns a JSON reply listing branches into OfflineBranch items, each holding a branch's id, name,
 * address, mobile and creation text. Construct an instance with the reply text, then call
 * GetArrayList. It checks the error flag, walks the response array and copies each present key
 * through the setters. Keys absent from an element leave the field at 0 or null.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineBranch {
    /**
     * Reply text for GetArrayList; it is null on the items the parser creates.
     */
    private String response;
    private int branch_id;
    private String branch_address;
    private String branch_name;
    private String created_at;
	private String branch_mobile;


    public OfflineBranch(String response) {
        this.response = response;
    }

    public OfflineBranch() {
    }

    public ArrayList<OfflineBranch> GetArrayList() {
       ArrayList<OfflineBranch> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Unless both keys exist and error reads "false", nothing is added and an empty list
            // is returned.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OfflineBranch offline_branch = new OfflineBranch();
                        JSONObject json = jsonArray.optJSONObject(i);

                        if (json.has("branch_id")) {
                            // optInt coerces numeric strings, so "12" becomes 12; a value that is
                            // not a number becomes 0.
                            offline_branch.setBranch_id(json.optInt("branch_id"));
                        }
                        if (json.has("branch_address")) {
                            offline_branch.setBranch_address(json.optString("branch_address"));
                        }
                        if (json.has("branch_name")) {
                            offline_branch.setBranch_name(json.optString("branch_name"));
                        }  if (json.has("branch_mobile")) {
                            offline_branch.setBranch_mobile(json.optString("branch_mobile"));
                        }
                        if (json.has("created_at")) {
                            offline_branch.setCreated_at(json.optString("created_at"));
                        }

                        // Items are added in array order, one per element, even when none of the
                        // expected keys are present.
                        arrayList.add(offline_branch);
                    }
                }
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object lands here, and the method still returns the empty
            // list.
            e.printStackTrace();
        }

        return arrayList;
    }


    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }

    public String getBranch_mobile() {
        return branch_mobile;
    }

    public void setBranch_mobile(String branch_mobile) {
        this.branch_mobile = branch_mobile;
    }
	
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }
}
