/*
 * Parses a JSON response string into a list of Syllabus records, each of which can hold a nested
 * list of SyllabusDetails entries. A caller builds an instance with the response text and calls
 * GetArrayList. That method creates fresh Syllabus objects through the no-argument constructor and
 * fills them through the setters, so the instance holding the text is not itself filled. The
 * getters then carry the parsed values to the rest of the program.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Syllabus {

    /**
     * Raw JSON text read only by GetArrayList; it stays null on the instances GetArrayList
     * returns, since those come from the no-argument constructor.
     */
    private String response;
    int course_id,subject_id,syllabus_count;
    String subject_name,sir_name,sir_photo,created;
    /**
     * Left null when an entry has no "syllabus" key, so readers must allow for null as well as an
     * empty list.
     */
    ArrayList<SyllabusDetails> syllabusDetailsArrayList;

    public Syllabus(String response) {
        this.response=response;
    }

    public Syllabus() {
    }

    public ArrayList<Syllabus> GetArrayList( ){
        ArrayList<Syllabus> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both keys must exist. optString turns a JSON boolean false and the string "false"
            // alike into "false", so either form passes the next check, while any other value
            // yields an empty list.
            if(jsonObject.has("error") && jsonObject.has("response")){
                if(jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    // Each array element becomes one Syllabus in the same order; a key absent from
                    // an element leaves that field at 0 or null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Syllabus syllabus = new Syllabus();
                        JSONObject jobj = jsonArray.optJSONObject(i);
                        if (jobj.has("subject_id")){
                            // optInt gives 0 when the value can't be read as a number, so "abc"
                            // becomes 0 while "12" becomes 12.
                            syllabus.setSubject_id(jobj.optInt("subject_id"));
                        }if (jobj.has("course_id")){
                            syllabus.setCourse_id(jobj.optInt("course_id"));
                        }if (jobj.has("subject_name")){
                            syllabus.setSubject_name(jobj.optString("subject_name").trim());
                        }if (jobj.has("sir_name")){
                            syllabus.setSir_name(jobj.optString("sir_name").trim());
                        }if (jobj.has("sir_photo")){
                            syllabus.setSir_photo(jobj.optString("sir_photo").trim());
                        }if (jobj.has("syllabus_count")){
                            syllabus.setSyllabus_count(jobj.optInt("syllabus_count"));
                        }if (jobj.has("created")){
                            syllabus.setCreated(jobj.optString("created"));
                        }if(jobj.has("syllabus")) {
                            // A new list is made per entry, so entries never share details; an
                            // empty "syllabus" array gives an empty list, not null.
                            ArrayList<SyllabusDetails> syllabusDetailsArrayList = new ArrayList<>();
                            JSONArray syllabusArray = jobj.optJSONArray("syllabus");
                            for (int k = 0; k < syllabusArray.length(); k++) {
                                // SyllabusDetails is an inner class, so each one gets this parsing
                                // instance as its enclosing Syllabus, not the syllabus it is added
                                // to.
                                SyllabusDetails syllabusDetails = new SyllabusDetails();
                                JSONObject syllabusobj = syllabusArray.optJSONObject(k);
                                if (syllabusobj.has("syllabus_id")) {
                                    syllabusDetails.setSyllabus_id(syllabusobj.optInt("syllabus_id"));
                                }
                                if (syllabusobj.has("description")) {
                                    syllabusDetails.setDescription(syllabusobj.optString("description").trim());
                                }
                                syllabusDetailsArrayList.add(syllabusDetails);
                            }
                            syllabus.setSyllabusDetailsArrayList(syllabusDetailsArrayList);
                        }
                        arrayList.add(syllabus);
                    }
                }
            }

        } catch (JSONException e) {
            // Only the JSONObject constructor throws JSONException here, since the opt calls
            // don't, so on malformed text nothing has been added and an empty list is returned
            // after the trace is printed.
            e.printStackTrace();
        }
        return arrayList;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getSyllabus_count() {
        return syllabus_count;
    }

    public void setSyllabus_count(int syllabus_count) {
        this.syllabus_count = syllabus_count;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public ArrayList<SyllabusDetails> getSyllabusDetailsArrayList() {
        return syllabusDetailsArrayList;
    }

    public void setSyllabusDetailsArrayList(ArrayList<SyllabusDetails> syllabusDetailsArrayList) {
        this.syllabusDetailsArrayList = syllabusDetailsArrayList;
    }

    /**
     * One item of a syllabus entry: an id and a trimmed description, each left at 0 or null when
     * its key is missing from the JSON element.
     */
    public class SyllabusDetails {
        int syllabus_id;
        String description;

        public int getSyllabus_id() {
            return syllabus_id;
        }

        public void setSyllabus_id(int syllabus_id) {
            this.syllabus_id = syllabus_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
