/*
 * Parses a JSON response into a list of Test records giving a test's id, question count, time,
 * attempt count, penalty and three text fields. The response-holding instance acts only as a
 * parser: GetArrayList builds new Test objects through the no-argument constructor and setters,
 * and callers read the results through the getters.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Test {

    /**
     * Null on parsed instances; only the parser instance carries the text.
     */
    private String response;
    private int test_id, attempt,test_time,total_questions;
    private String test_name, test_desc,long_description;
    /**
     * Kept as a double so fractional values such as 0.25 survive parsing.
     */
    private double penalty;

    public Test(String response) {
        this.response = response;
    }

    public Test() {
    }

    /**
     * Returns an empty list when the response is not a JSON object, lacks "error" or "response",
     * or "error" is not false. Missing keys leave ints and penalty at 0 and strings at null; a
     * penalty that is not a number is 0 too.
     */
    public ArrayList<Test> GetArrayList(){
        ArrayList<Test> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("error") && jsonObject.has("response")){
                if(jsonObject.optString("error").equals("false")){
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    // Builds one Test per element in array order, so a record's list position
                    // matches its position in the response.
                    for(int i=0; i<jsonArray.length(); i++){
                        Test test = new Test();
                        JSONObject jobj = jsonArray.optJSONObject(i);
                        if (jobj.has("test_id")){
                            test.setTest_id(jobj.optInt("test_id"));
                        }if (jobj.has("total_questions")){
                            test.setTotal_questions(jobj.optInt("total_questions"));
                        }if (jobj.has("test_time")){
                            test.setTest_time(jobj.optInt("test_time"));
                        }if (jobj.has("attempt")){
                            test.setAttempt(jobj.optInt("attempt"));
                        }if (jobj.has("penalty")){
                            // The explicit 0 fallback replaces optDouble's NaN default, so
                            // "penalty": "none" is stored as 0.0 rather than NaN.
                            test.setPenalty(jobj.optDouble("penalty", 0));
                        }if (jobj.has("test_name")){
                            // The three text fields are trimmed, so " Mock 1 " becomes "Mock 1".
                            test.setTest_name(jobj.optString("test_name").trim());
                        }if (jobj.has("test_desc")){
                            test.setTest_desc(jobj.optString("test_desc").trim());
                        }if (jobj.has("long_description")){
                            test.setLong_description(jobj.optString("long_description").trim());
                        }
                        arrayList.add(test);
                    }
                }
            }

        } catch (JSONException e) {
            // Reached only when the response text itself is not a JSON object, since the opt calls
            // don't throw; the list is then empty.
            e.printStackTrace();
        }
        return arrayList;
    }

    public int getTest_id() {
        return test_id;
    }

    public void setTest_id(int test_id) {
        this.test_id = test_id;
    }

    public int getTest_time() {
        return test_time;
    }

    public void setTest_time(int test_time) {
        this.test_time = test_time;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_desc() {
        return test_desc;
    }

    public void setTest_desc(String test_desc) {
        this.test_desc = test_desc;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public String getLong_description() {
        return long_description;
    }

    public void setLong_description(String long_description) {
        this.long_description = long_description;
    }

    public double getPenalty() {
        return penalty;
    }

    public void setPenalty(double penalty) {
        this.penalty = penalty;
    }

    public int getTotal_questions() {
        return total_questions;
    }

    public void setTotal_questions(int total_questions) {
        this.total_questions = total_questions;
    }
}
