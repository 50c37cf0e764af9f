/*
 * Parses a JSON reply of course subjects into Subject items. Each item holds ids, the subject
 * name, sir_name and sir_photo, a video count, a live flag and creation text. GetArrayList, called
 * on an instance built from the reply text, checks the wrapper's error flag and fills one new
 * Subject for each element of the response array. Ids and counts are kept as strings, so callers
 * must convert them when they need numbers.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subject {
    private String response;
    /**
     * subject_id, course_id and cs_id are stored as text through optString, so a numeric id 5 is
     * held as "5".
     */
    private String subject_id;
    private String course_id;
    private String subject_name;
    /**
     * subject_status is never filled by GetArrayList; it stays null unless setSubject_status is
     * called.
     */
    private String subject_status;
    private String cs_id;
    private String sir_name;
    private String sir_photo;
    private String video_count;
    private String created;
	/**
	 * Defaults to false when the element has no live key.
	 */
	private boolean live;

    public Subject(String response) {
        this.response = response;
    }

    public Subject() {
    }

    public ArrayList<Subject> GetArrayList() {
       ArrayList<Subject> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Both keys must exist and error must read "false", or the list is returned empty.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Subject subject = new Subject();
                        JSONObject json = jsonArray.optJSONObject(i);

                        if (json.has("subject_id")) {
                            subject.setSubject_id(json.optString("subject_id"));
                        }
                        if (json.has("course_id")) {
                            subject.setCourse_id(json.optString("course_id"));
                        }
                        if (json.has("subject_name")) {
                            subject.setSubject_name(json.optString("subject_name").trim());
                        }
                        if (json.has("sir_photo")) {
                            String sir_photo = json.optString("sir_photo");
                            // Either branch stores the trimmed text, so a value with or without
                            // "http" is kept as sent apart from surrounding whitespace.
                            if(sir_photo.contains("http")) {
                                subject.setSir_photo(sir_photo.trim());
                            } else {
                                subject.setSir_photo(sir_photo.trim());
                            }
                        }
                        if (json.has("cs_id")) {
                            subject.setCs_id(json.optString("cs_id"));
                        }
                        if (json.has("sir_name")) {
                            subject.setSir_name(json.optString("sir_name").trim());
                        }
                        if (json.has("video_count")) {
                            // video_count is kept as text; optString turns the number 12 into
                            // "12".
                            subject.setVideo_count(json.optString("video_count"));
                        }
						
						if (json.has("live")) {
                            // optBoolean accepts a JSON boolean or the strings "true" and "false"
                            // in any letter case; any other value gives false.
                            subject.setLive(json.optBoolean("live"));
                        }
						
                        if (json.has("created")) {
                            subject.setCreated(json.optString("created"));
                        }

                        arrayList.add(subject);
                    }
                }
            }
        } catch (JSONException e) {
            // Only a reply that is not a JSON object reaches here, and the returned list is then
            // empty.
            e.printStackTrace();
        }

        return arrayList;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSubject_status() {
        return subject_status;
    }

    public void setSubject_status(String subject_status) {
        this.subject_status = subject_status;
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

    public String getSir_photo() {
        return sir_photo;
    }

    public void setSir_photo(String sir_photo) {
        this.sir_photo = sir_photo;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

	public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
