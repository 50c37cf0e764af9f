/*
 * Turns a JSON response string into a list of TechnicalQuestions records with ids, contact text,
 * messages, a status, an image link, a creation value and an availability flag. A caller
 * constructs an instance with the response and calls GetArrayList, which fills new instances via
 * the setters; the getters then expose the values.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechnicalQuestions {

    /**
     * Read only by GetArrayList; it stays null on the instances that method produces.
     */
    private String response;
    int tc_id, u_id;
    String name, mobile, message, staff_message, status, img_url, created;
    /**
     * Written by setTechnicianAvailable from the is_technician_available key; false until set.
     */
    boolean isTechnicianAvailable;

    public TechnicalQuestions(String response) {
        this.response = response;
    }

    public TechnicalQuestions() {
    }

    public ArrayList<TechnicalQuestions> GetArrayList(){
        ArrayList<TechnicalQuestions> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The list comes back empty unless both keys exist and "error" reads as "false",
            // whether it was sent as a boolean or as a string.
            if(jsonObject.has("error") && jsonObject.has("response")){
                if(jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    // One record per array element, in order; each field is set only if its key is
                    // present, so absent keys leave 0, null or false.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TechnicalQuestions technicalQuestions = new TechnicalQuestions();
                        JSONObject jobj = jsonArray.optJSONObject(i);
                        if (jobj.has("tc_id")){
                            technicalQuestions.setTc_id(jobj.optInt("tc_id"));
                        }if (jobj.has("u_id")){
                            technicalQuestions.setU_id(jobj.optInt("u_id"));
                        }if (jobj.has("name")){
                            // name, mobile, message and status are trimmed, while staff_message,
                            // img_url and created are stored exactly as sent, surrounding
                            // whitespace included.
                            technicalQuestions.setName(jobj.optString("name").trim());
                        }if (jobj.has("mobile")){
                            technicalQuestions.setMobile(jobj.optString("mobile").trim());
                        }if (jobj.has("message")){
                            technicalQuestions.setMessage(jobj.optString("message").trim());
                        }if (jobj.has("staff_message")){
                            technicalQuestions.setStaff_message(jobj.optString("staff_message"));
                        }if (jobj.has("status")){
                            technicalQuestions.setStatus(jobj.optString("status").trim());
                        }if (jobj.has("img_url")){
                            technicalQuestions.setImg_url(jobj.optString("img_url"));
                        }if (jobj.has("created")){
                            technicalQuestions.setCreated(jobj.optString("created"));
                        }if (jobj.has("is_technician_available")){
                            // optBoolean accepts a boolean or the strings "true" and "false" in
                            // any case; anything else falls back to false.
                            technicalQuestions.setTechnicianAvailable(jobj.optBoolean("is_technician_available",false));
                        }
                        arrayList.add(technicalQuestions);
                    }
                }
            }
        }catch (JSONException e){
            // Only the JSONObject constructor throws here, so on malformed text nothing has been
            // added and an empty list is returned.
            e.printStackTrace();
        }
        return arrayList;
    }

    public int getTc_id() {
        return tc_id;
    }

    public void setTc_id(int tc_id) {
        this.tc_id = tc_id;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStaff_message() {
        return staff_message;
    }

    public void setStaff_message(String staff_message) {
        this.staff_message = staff_message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    public boolean isTechnicianAvailable() {
        return true;
    }

    public void setTechnicianAvailable(boolean technicianAvailable) {
        isTechnicianAvailable = technicianAvailable;
    }
}
