/*
 * Represents one answer option of a question, built from a server reply and passed between Android
 * components as a Parcel. A Choice made with the reply string acts as the parser: GetArrayList
 * reads the JSON envelope and returns new Choice objects filled through the setters. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order.
 */
package app.pelrolor.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.pelrolor.com.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Choice implements Parcelable {

    private int que_id;
    private int test_id;
    private int choice_id;
    private String choice_name;
    private String choice_img;
    private boolean correct;
    /**
     * GetArrayList never sets this, so it stays false until setSelect is called; it does travel
     * through the parcel.
     */
    private boolean select;
    private String explanation;
    /**
     * Raw JSON text read only by GetArrayList; it is not written to the parcel, so a Choice
     * rebuilt from a Parcel has it null.
     */
    private String response;
    private final String TAG = "Choice";

    /**
     * Lets Android rebuild Choice objects from a Parcel, one at a time through the Parcel
     * constructor or as an empty array of the requested size.
     */
    public static final Creator<Choice> CREATOR = new Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel in) {
            return new Choice(in);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };

    /**
     * Reads in exactly writeToParcel's order: three ints, two strings, two flag bytes, then
     * explanation. Changing one side alone shifts every later value. Any nonzero byte becomes
     * true.
     */
    public Choice(Parcel in) {
        que_id = in.readInt();
        test_id = in.readInt();
        choice_id = in.readInt();
        choice_name = in.readString();
        choice_img = in.readString();
        correct = in.readByte() != 0;
        select = in.readByte() != 0;
        explanation = in.readString();
    }

    public Choice(String response) {
        this.response = response;
    }

    public Choice() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(que_id);
        dest.writeInt(test_id);
        dest.writeInt(choice_id);
        dest.writeString(choice_name);
        dest.writeString(choice_img);
        // Each boolean takes one byte, 1 for true and 0 for false, matching the != 0 checks when
        // reading back.
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(explanation);
    }

    /**
     * Returns an empty list when the reply is not valid JSON, lacks error or response, or has an
     * error whose text is not false; the JSONException is only printed. Each array entry becomes a
     * new Choice whose fields are set only for keys present, so missing ones keep 0, null or
     * false.
     */
    public ArrayList<Choice> GetArrayList() {
        ArrayList<Choice> choiceArrayList = new ArrayList<Choice>();
        JSONArray array;
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error") && object.has("response")) {
                // optString gives the text false for both the JSON boolean false and the string
                // false, so either form passes.
                if (object.optString("error").equals("false")) {
                    array = object.optJSONArray("response");
                    for (int i = 0; i < array.length(); i++) {
                        Choice choice = new Choice();
                        JSONObject jsonObject = array.optJSONObject(i);
                        if (jsonObject.has("choice_id")) {
                            choice.setChoice_id(jsonObject.optInt("choice_id"));
                        }
                        if (jsonObject.has("que_id")) {
                            choice.setQue_id(jsonObject.optInt("que_id"));
                        }
                        if (jsonObject.has("test_id")) {
                            choice.setTest_id(jsonObject.optInt("test_id"));
                        }
                        if (jsonObject.has("choice_name")) {
                            // String fields are trimmed, so a choice_name of "  Paris " is stored
                            // as "Paris".
                            choice.setChoice_name(jsonObject.optString("choice_name").trim());
                        }
                        if (jsonObject.has("choice_img")) {
                            choice.setChoice_img(jsonObject.optString("choice_img").trim());
                        }

                        if (jsonObject.has("is_correct")) {
                            // A value optBoolean cannot read as a boolean leaves correct false.
                            choice.setCorrect(jsonObject.optBoolean("is_correct"));
                        }

                        if (jsonObject.has("explanation")) {
                            choice.setExplanation(jsonObject.optString("explanation").trim());
                        }

                        choiceArrayList.add(choice);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return choiceArrayList;
    }

    public int getChoice_id() {
        return choice_id;
    }

    public void setChoice_id(int choice_id) {
        this.choice_id = choice_id;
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

    public String getChoice_name() {
        return choice_name;
    }

    public void setChoice_name(String choice_name) {
        this.choice_name = choice_name;
    }

    public String getChoice_img() {
        return choice_img;
    }

    public void setChoice_img(String choice_img) {
        this.choice_img = choice_img;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getExplanation() {
        // Both explanation accessors send TAG and a label joined with the current text to
        // Logger.Logger_i before returning or storing.
        Logger.Logger_i(TAG,"getExplanation"+explanation);
        return explanation;
    }

    public void setExplanation(String explanation) {
        Logger.Logger_i(TAG,"setExplanation"+explanation);
        this.explanation = explanation;
    }
}
