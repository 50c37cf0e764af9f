/*
 * Parses a JSON reply of test results into Score items. Each item holds result, user and test ids,
 * a correct-answer count, the total number of questions, the user's name and profile image, and
 * creation text. An instance built with the reply text serves as the parser. GetArrayList
 * validates the wrapper and copies each present key of every array element into a new Score.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Score {
    /**
     * Reply text for GetArrayList; it is null on the Score items the method builds.
     */
    private String response;
    private int result_id;
    private int user_id;
    private int test_id;
    /**
     * A double read with optDouble, so a fractional value such as 7.5 is kept and a non-numeric
     * value becomes NaN.
     */
    private double correct_ans;
    /**
     * total_question is an int, and the parser does not check that correct_ans stays within it; a
     * ratio such as 7.5 / 10 = 0.75 is left to callers.
     */
    private int total_question;
    private String name;
    private String profile_image;
    private String created;

    public Score(String response) {
        this.response = response;
    }

    public Score() {
    }

    public ArrayList<Score> GetArrayList() {
       ArrayList<Score> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Any reply lacking error or response, or whose error is other than "false", gives an
            // empty list.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Score score = new Score();
						JSONObject json = jsonArray.optJSONObject(i);

                        if (json.has("result_id")) {
                            score.setResult_id(json.optInt("result_id"));
                        }
                        
                        if (json.has("user_id")) {
                            score.setUser_id(json.optInt("user_id"));
                        }
                        
                        if (json.has("test_id")) {
                            score.setTest_id(json.optInt("test_id"));
                        }
                        
                        if (json.has("correct_ans")) {
                            score.setCorrect_ans(json.optDouble("correct_ans"));
                        }
						
						if (json.has("total_question")) {
                            score.setTotal_question(json.optInt("total_question"));
                        }

                        if (json.has("name")) {
                            score.setName(json.optString("name"));
                        }

                        if (json.has("profile_image")) {
                            score.setProfile_image(json.optString("profile_image"));
                        }

						if (json.has("created")) {
                            score.setCreated(json.optString("created"));
                        }

                        // One Score is added per array element, in the order the reply lists them;
                        // no sorting happens here.
                        arrayList.add(score);
                    }
                }
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object ends here with nothing added, so an empty list is
            // returned.
            e.printStackTrace();
        }

        return arrayList;
    }

	public int getResult_id() {
        return result_id;
    }
	
	public void setResult_id(int result_id) {
        this.result_id = result_id;
    }

	public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
	
	 public int getTest_id() {
        return test_id;
    }

    public void setTest_id(int test_id) {
        this.test_id = test_id;
    }
	
	public double getCorrect_ans() {
        return correct_ans;
    }
	
	public void setCorrect_ans(double correct_ans) {
        this.correct_ans = correct_ans;
    }
	
	public int getTotal_question() {
        return total_question;
    }

	public void setTotal_question(int total_question) {
        this.total_question = total_question;
    }
	
    public String getName() {
        return name;
    }

	public void setName(String name) {
        this.name = name;
    }

	public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
	
	public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
