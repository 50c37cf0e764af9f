/*
 * Turns the server's time-table JSON into TimeTable rows and holds one row's values. A TimeTable
 * built with the reply text acts as the parser: GetArrayList reads it and returns new rows made by
 * the no-argument constructor, each set only through the setters for keys that are present. The
 * rest is plain field access.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One subject row of a course time table; every value is text.
 */
public class TimeTable {

    /**
     * Subject and teacher names stay as the received text.
     */
    private String subject_name;
    private String teacher_name;
    private String message;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String updated_at;
    private String status;
    private String comment;
    /**
     * One text value per weekday, stored as sent; this class does not interpret them.
     */
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;
    private String sun;
    /**
     * Raw reply text, set only by the one-argument constructor; rows made inside GetArrayList keep
     * it null.
     */
    private String response = null;

    public TimeTable(String response) {
        this.response = response;
    }

    /**
     * Builds the empty rows GetArrayList fills; every field starts null.
     */
    public TimeTable() {

    }

    /**
     * Accepts only {"error": false, "response": [ … ]}; anything else, or unparseable JSON, gives an
     * empty list. Each key equals the property name.
     */
    public ArrayList<TimeTable> GetArrayList() {

        // Returned on every path; only the JSONObject constructor here throws JSONException, so a
        // failed parse returns it empty.
        ArrayList<TimeTable> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            // Both keys are required, and error must read as "false" through optString, so boolean
            // false and the string "false" both pass while anything else yields no rows.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    // Rows keep the array's order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A new row per element, so no value leaks from the one before.
                        TimeTable timeTable = new TimeTable();
                        JSONObject timeTableJson = jsonArray.optJSONObject(i);

                        // has() guards each key, so a missing one stays null rather than becoming
                        // optString's empty-string fallback.
                        if (timeTableJson.has("subject_name")) {
                            timeTable.setSubject_name(timeTableJson.optString("subject_name"));
                        }
                        if (timeTableJson.has("teacher_name")) {
                            timeTable.setTeacher_name(timeTableJson.optString("teacher_name"));
                        }
                        if (timeTableJson.has("message")) {
                            timeTable.setMessage(timeTableJson.optString("message"));
                        }
                        if (timeTableJson.has("updated_at")) {
                            timeTable.setUpdated_at(timeTableJson.optString("updated_at"));
                        }
                        if (timeTableJson.has("status")) {
                            timeTable.setStatus(timeTableJson.optString("status"));
                        }
                        if (timeTableJson.has("comment")) {
                            timeTable.setComment(timeTableJson.optString("comment"));
                        }
                        if (timeTableJson.has("mon")) {
                            timeTable.setMon(timeTableJson.optString("mon"));
                        }
                        if (timeTableJson.has("tue")) {
                            timeTable.setTue(timeTableJson.optString("tue"));
                        }
                        if (timeTableJson.has("wed")) {
                            timeTable.setWed(timeTableJson.optString("wed"));
                        }
                        if (timeTableJson.has("thu")) {
                            timeTable.setThu(timeTableJson.optString("thu"));
                        }
                        if (timeTableJson.has("fri")) {
                            timeTable.setFri(timeTableJson.optString("fri"));
                        }
                        if (timeTableJson.has("sat")) {
                            timeTable.setSat(timeTableJson.optString("sat"));
                        }
                        if (timeTableJson.has("sun")) {
                            timeTable.setSun(timeTableJson.optString("sun"));
                        }
                        // Added even if no key matched, giving a row whose fields are all null.
                        list.add(timeTable);
                    }
                }
            }
        } catch (
                JSONException e) {
            // Logged only; the caller gets the empty list.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Accessors are plain field reads and writes; an absent key reads back as null.
     */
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
