package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One subject row of a course time table; every value is text.
 */
public class TimeTable {

    private String subject_name;
    private String teacher_name;
    private String message;
    private String updated_at;
    private String status;
    private String comment;
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;
    private String sun;
    private String response = null;

    public TimeTable(String response) {
        this.response = response;
    }

    public TimeTable() {

    }

    /**
     * Accepts only {"error": false, "response": [ … ]}; anything else, or unparseable JSON, gives an
     * empty list. Each key equals the property name.
     */
    public ArrayList<TimeTable> GetArrayList() {

        ArrayList<TimeTable> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TimeTable obj = new TimeTable();
                        JSONObject obj1 = jsonArray.optJSONObject(i);

                        if (obj1.has("subject_name")) {
                            obj.setSubject_name(obj1.optString("subject_name"));
                        }
                        if (obj1.has("teacher_name")) {
                            obj.setTeacher_name(obj1.optString("teacher_name"));
                        }
                        if (obj1.has("message")) {
                            obj.setMessage(obj1.optString("message"));
                        }
                        if (obj1.has("updated_at")) {
                            obj.setUpdated_at(obj1.optString("updated_at"));
                        }
                        if (obj1.has("status")) {
                            obj.setStatus(obj1.optString("status"));
                        }
                        if (obj1.has("comment")) {
                            obj.setComment(obj1.optString("comment"));
                        }
                        if (obj1.has("mon")) {
                            obj.setMon(obj1.optString("mon"));
                        }
                        if (obj1.has("tue")) {
                            obj.setTue(obj1.optString("tue"));
                        }
                        if (obj1.has("wed")) {
                            obj.setWed(obj1.optString("wed"));
                        }
                        if (obj1.has("thu")) {
                            obj.setThu(obj1.optString("thu"));
                        }
                        if (obj1.has("fri")) {
                            obj.setFri(obj1.optString("fri"));
                        }
                        if (obj1.has("sat")) {
                            obj.setSat(obj1.optString("sat"));
                        }
                        if (obj1.has("sun")) {
                            obj.setSun(obj1.optString("sun"));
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

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }
}
