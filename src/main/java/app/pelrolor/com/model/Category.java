/*
 * Parses a JSON envelope of categories into Category objects, which can then travel between
 * Android components as Parcelables. The parsing instance also keeps the envelope's top-level
 * "video_link", and callers read it from that instance after GetArrayList returns. Each parsed
 * category carries its id, name, status, image and created text. Parcelling writes six fields and
 * the CREATOR reads them back in the same order.
 */
package app.pelrolor.com.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {

    private int cat_id;
    private int status;
    private String cat_name;
    private String created;
    private String video_link;
    private String img_cat;

    /**
     * Raw response text. It is not written to the parcel, so a Category rebuilt from one has it
     * null.
     */
    private String response = null;

    public Category(String response) {
        this.response = response;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added to
     * both methods together, or later values shift into the wrong fields.
     */
    public Category(Parcel in) {
        cat_id = in.readInt();
        status = in.readInt();
        cat_name = in.readString();
        created = in.readString();
        video_link = in.readString();
        img_cat = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, since nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(cat_id);
        parcel.writeInt(status);
        parcel.writeString(cat_name);
        parcel.writeString(created);
        parcel.writeString(video_link);
        parcel.writeString(img_cat);
    }

    public Category() {

    }

    public ArrayList<Category> GetArrayList() {

        ArrayList<Category> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {

                    // Stored on this parser instance, not on the items, and a missing key gives an
                    // empty string.
                    setVideo_link(jsonObject.optString("video_link"));

                    // When the envelope check fails, the video link is never set and the list
                    // stays empty.
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Category category = new Category();
                        JSONObject categoryJson = jsonArray.optJSONObject(i);

                        // Absent keys leave ints at 0 and strings at null, and these items never
                        // get a video link of their own.
                        if (categoryJson.has("cat_id")) {
                            category.setCat_id(categoryJson.optInt("cat_id"));
                        }
                        if (categoryJson.has("cat_name")) {
                            category.setCat_name(categoryJson.optString("cat_name"));
                        }
                        if (categoryJson.has("status")) {
                            category.setStatus(categoryJson.optInt("status"));
                        }
                        if (categoryJson.has("img_cat")) {
                            category.setImg_cat(categoryJson.optString("img_cat"));
                        }
                        if (categoryJson.has("created")) {
                            category.setCreated(categoryJson.optString("created"));
                        }
                        list.add(category);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed text fails in the JSONObject constructor, so the list comes back empty and
            // the video link is left unset.
            e.printStackTrace();
        }

        return list;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getImg_cat() {
        return img_cat;
    }

    public void setImg_cat(String img_cat) {
        this.img_cat = img_cat;
    }

    /**
     * Android uses this to rebuild instances and typed arrays from a Parcel; each instance is
     * built by the Parcel constructor.
     */
    public static Creator<Category> CREATOR = new
            Creator<Category>() {
                public Category createFromParcel(Parcel in) {
                    return new Category(in);
                }

                public Category[] newArray(int size) {
                    return new Category[size];
                }
            };
}
