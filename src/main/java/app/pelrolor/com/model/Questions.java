/*
 * Holds one test question with its text, Hindi-version text, brief, image address and answer
 * count, and parses a JSON reply into a list of such questions. GetArrayList, called on an
 * instance built from the reply text, creates one Questions for each element of the response array
 * and trims every text field it copies. The class is Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order. The choices list is not filled by the parser; it
 * arrives only through setChoices or a parcel.
 */
package app.pelrolor.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Questions implements Parcelable {

    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel has a null response.
     */
    private String response;
    public int que_id;
    public int test_id;
    public int no_ans;
    public String question;
    public String hindi_version;
    public String optional_brief;
    public String img_url;
    /**
     * Package-visible and left null by GetArrayList; it stays null until setChoices is called.
     */
    ArrayList<Choice> choices;

    /**
     * Reads fields in exactly the order writeToParcel writes them: three ints, four strings, then
     * the list. Changing one side without the other shifts every later value.
     */
    public Questions(Parcel in) {
        que_id = in.readInt();
        test_id = in.readInt();
        no_ans = in.readInt();
        question = in.readString();
        hindi_version = in.readString();
        optional_brief = in.readString();
        img_url = in.readString();
        // The Choice class loader is passed so the list's elements can be rebuilt as Choice
        // objects.
        choices = in.readArrayList(Choice.class.getClassLoader());
    }

    public static final Creator<Questions> CREATOR = new Creator<Questions>() {
        @Override
        public Questions createFromParcel(Parcel in) {
            return new Questions(in);
        }

        @Override
        public Questions[] newArray(int size) {
            return new Questions[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(que_id);
        parcel.writeInt(test_id);
        parcel.writeInt(no_ans);
        parcel.writeString(question);
        parcel.writeString(hindi_version);
        parcel.writeString(optional_brief);
        parcel.writeString(img_url);
        parcel.writeList(choices);
    }

    public Questions(String response) {
        this.response = response;
    }

    public Questions() {

    }

    public ArrayList<Questions> GetArrayList() {
        ArrayList<Questions> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Questions questions = new Questions();
                        JSONObject json = jsonArray.optJSONObject(i);

                        if (json.has("que_id")) {
                            questions.setQue_id(json.optInt("que_id"));
                        }
                        if (json.has("test_id")) {
                            questions.setTest_id(json.optInt("test_id"));
                        }
                        if (json.has("no_ans")) {
                            // no_ans is read as an int through optInt; a non-numeric value becomes
                            // 0.
                            questions.setNo_ans(json.optInt("no_ans"));
                        }
                        if (json.has("question")) {
                            // Text fields are trimmed, so leading or trailing whitespace from the
                            // reply never reaches callers.
                            questions.setQuestion(json.optString("question").trim());
                        }if (json.has("hindi_version")) {
                            questions.setHindi_version(json.optString("hindi_version").trim());
                        }
                        if (json.has("optional_brief")) {
                            questions.setOptional_brief(json.optString("optional_brief").trim());
                        }if (json.has("img_url")) {
                            questions.setImg_url(json.optString("img_url").trim());
                        }
                        arrayList.add(questions);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply leaves the list empty, because only the constructor above can
            // throw.
            e.printStackTrace();
        }
        return arrayList;
    }

    public int getQue_id() {
        return que_id;
    }

    public void setQue_id(int que_id) {
        this.que_id = que_id;
    }

    public int getTest_id() {
        return test_id;
    }

    public void setTest_id(int test_id) {
        this.test_id = test_id;
    }

    public int getNo_ans() {
        return no_ans;
    }

    public void setNo_ans(int no_ans) {
        this.no_ans = no_ans;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<Choice> getChoices() {
        return choices;
    }

    public String getHindi_version() {
        return hindi_version;
    }

    public void setHindi_version(String hindi_version) {
        this.hindi_version = hindi_version;
    }

    public void setChoices(ArrayList<Choice> choices) {
        this.choices = choices;
    }
    public String getOptional_brief() {
        return optional_brief;
    }

    public void setOptional_brief(String optional_brief) {
        this.optional_brief = optional_brief;
    }
    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

}
