/*
 * Describes course page entries and turns server JSON into lists of them, either from a full
 * error/response envelope in GetArrayList or from a bare JSON array in getArrayListDat. Both
 * parsers apply the same rules, driven by the isPurchased flag given to the constructor: entries
 * whose show_page_name is 0 or missing are dropped, and a purchased parser takes the name from
 * purchase_course_name and marks items purchased. Parsed items come from the no-argument
 * constructor, so their own isPurchased stays false.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetail {

    private int c_id;
    private String color;
    private String image;
    private String course_name;
    private String page_name;
    /**
     * Per-item purchase state, as reported by the server or forced by the parser; distinct from
     * isPurchased, which only steers parsing.
     */
    private boolean is_purchased;
    private String response;
    /**
     * Parser mode, set only through a constructor and read by both list methods; this class has no
     * setter for it.
     */
    private boolean isPurchased;

    public CourseDetail(String response, boolean isPurchased) {
        this.response = response;
        this.isPurchased = isPurchased;
    }

    public CourseDetail(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    public CourseDetail() {

    }

    /**
     * Returns an empty list if the reply fails to parse, lacks error or response, or has an error
     * text other than false; the JSONException is printed and dropped.
     */
    public ArrayList<CourseDetail> GetArrayList() {
        ArrayList<CourseDetail> courseDetailArrayList = new ArrayList<CourseDetail>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error") && object.has("response")) {
                if (object.optString("error").equals("false")) {
                    array = object.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        CourseDetail courseDetail = new CourseDetail();
                        JSONObject jsonObject = array.optJSONObject(i);
                        // optInt returns 0 when the key is missing or not numeric, so such entries
                        // are skipped too, and a string "0" also reads as 0. Skipped entries leave
                        // no gap in the result.
                        if (jsonObject.optInt("show_page_name") == 0) {
                            continue;
                        }
                        if (jsonObject.has("c_id"))
                            courseDetail.setC_id(jsonObject.optInt("c_id"));
                        if (jsonObject.has("color"))
                            courseDetail.setColor(jsonObject.optString("color"));
                        if (jsonObject.has("image"))
                            courseDetail.setImage(jsonObject.optString("image"));
                        // A name is stored only when course_name exists. A purchased parser then
                        // reads purchase_course_name, which becomes the empty string if that key
                        // is absent. With isPurchased true, {course_name: A, purchase_course_name:
                        // B} stores B.
                        if (jsonObject.has("course_name")) {
                            if (isPurchased) {
                                courseDetail.setCourse_name(jsonObject.optString("purchase_course_name"));
                            } else {
                                courseDetail.setCourse_name(jsonObject.optString("course_name"));
                            }
                        }
                        // Without braces, this if governs the whole if/else below, so is_purchased
                        // stays false when the key is missing, even for a purchased parser. When
                        // the key is present, a purchased parser stores true whatever the server
                        // value.
                        if (jsonObject.has("is_purchased"))
                            if (isPurchased) {
                                courseDetail.setIs_purchased(true);
                            } else {
                                courseDetail.setIs_purchased(jsonObject.optBoolean("is_purchased"));
                            }
                        if (jsonObject.has("page_name"))
                            courseDetail.setPage_name(jsonObject.optString("page_name"));
                        courseDetailArrayList.add(courseDetail);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseDetailArrayList;
    }

    /**
     * Applies the same field rules as GetArrayList to a JSON array string with no envelope and
     * does not read response. It uses this instance's isPurchased, so an instance made with the
     * no-argument constructor parses as not purchased. Invalid array text gives an empty list.
     */
    public ArrayList<CourseDetail> getArrayListDat(String jsonArr) {
        ArrayList<CourseDetail> courseDetailArrayList = new ArrayList<CourseDetail>();
        JSONArray array;
        try {
            array = new JSONArray(jsonArr);
            for (int i = 0; i < array.length(); i++) {
                CourseDetail courseDetail = new CourseDetail();
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject.optInt("show_page_name") == 0) {
                    continue;
                }
                if (jsonObject.has("c_id"))
                    courseDetail.setC_id(jsonObject.optInt("c_id"));
                if (jsonObject.has("color"))
                    courseDetail.setColor(jsonObject.optString("color"));
                if (jsonObject.has("image"))
                    courseDetail.setImage(jsonObject.optString("image"));
                if (jsonObject.has("course_name")) {
                    if (isPurchased) {
                        courseDetail.setCourse_name(jsonObject.optString("purchase_course_name"));
                    } else {
                        courseDetail.setCourse_name(jsonObject.optString("course_name"));
                    }
                }
                if (jsonObject.has("is_purchased"))
                    if (isPurchased) {
                        courseDetail.setIs_purchased(true);
                    } else {
                        courseDetail.setIs_purchased(jsonObject.optBoolean("is_purchased"));
                    }
                if (jsonObject.has("page_name"))
                    courseDetail.setPage_name(jsonObject.optString("page_name"));
                courseDetailArrayList.add(courseDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseDetailArrayList;
    }

    public int getC_id() {
        return c_id;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }
}
