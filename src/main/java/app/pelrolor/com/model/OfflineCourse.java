/*
 * Parses a JSON reply into a list of OfflineCourse items, each with ids, name, image, prices,
 * type, description, notice and creation text. The instance given the reply text acts only as the
 * parser. GetArrayList validates the error flag, then creates a new OfflineCourse for each element
 * of the response array and copies each key that exists. A missing key leaves its field at 0 or
 * null.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineCourse {
    private String response;
    private int course_id;
    private int branch_id;
    private String course_name;
    /**
     * Price as a whole-number long; optLong drops any fraction, so "499.50" is stored as 499.
     */
    private long amount;
    private String image_url;
    /**
     * Read with optLong like amount and stored independently; the parser does not compare the two
     * prices or require either one.
     */
    private long original_amount;
    /**
     * course_type is copied as text; no set of allowed values is checked here.
     */
    private String course_type;
    private String description;
    private String notice;
    /**
     * Kept as the raw text from the reply; no date parsing happens here.
     */
    private String created_date;


    public OfflineCourse(String response) {
        this.response = response;
    }

    public OfflineCourse() {
    }

    public ArrayList<OfflineCourse> GetArrayList() {
       ArrayList<OfflineCourse> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both keys must be present and error must read "false"; any other reply yields an
            // empty list.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    // Each index of the response array produces exactly one course, in array
                    // order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OfflineCourse offline_course = new OfflineCourse();
                        JSONObject json = jsonArray.optJSONObject(i);

                        if (json.has("course_id")) {
                            offline_course.setCourse_id(json.optInt("course_id"));
                        }
                         if (json.has("branch_id")) {
                            offline_course.setBranch_id(json.optInt("branch_id"));
                        }
                        if (json.has("course_name")) {
                            offline_course.setCourse_name(json.optString("course_name"));
                        }
                        // An empty image_url is stored as an empty string rather than left null,
                        // so callers must check for both.
                        if (json.has("image_url")) {
                            offline_course.setImage_url(json.optString("image_url"));
                        }
                        if (json.has("created_date")) {
                            offline_course.setCreated_date(json.optString("created_date"));
                        }

                        if (json.has("amount")) {
                            offline_course.setAmount(json.optLong("amount"));
                        }
                        if (json.has("course_type")) {
                            offline_course.setCourse_type(json.optString("course_type"));
                        }
                        if (json.has("original_amount")) {
                            offline_course.setOriginal_amount(json.optLong("original_amount"));
                        }					
                        if (json.has("description")) {
                            offline_course.setDescription(json.optString("description"));
                        }
                        if (json.has("notice")) {
                            offline_course.setNotice(json.optString("notice"));
                        }

                        arrayList.add(offline_course);
                    }
                }
            }
        } catch (JSONException e) {
            // Only a malformed reply throws, and it does so before any course is added, so the
            // result is then empty.
            e.printStackTrace();
        }

        return arrayList;
    }


    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(long original_amount) {
        this.original_amount = original_amount;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
