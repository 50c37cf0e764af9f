/*
 * Parses a JSON reply into a list of notification entries and carries each entry's fields. A
 * Notification built with the reply text acts only as the parser. Its GetArrayList reads the
 * wrapper, walks the "response" array and fills a fresh Notification for each element through the
 * setters, and callers read those items through the getters. The image, video and thumbnail fields
 * stay null unless the element supplies a non-empty value.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification {
    /**
     * Raw reply text given to the one-argument constructor; only GetArrayList reads it, and the
     * items built by the parser leave it null.
     */
    private String response;
    private int n_id;
    private String title;
    private String description;
    private String video_id;
    private String image_url;
    private String created;
    private String thumbnail;

    public Notification(String response) {
        this.response = response;
    }

    public Notification() {
    }

    public ArrayList<Notification> GetArrayList() {
       ArrayList<Notification> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Both keys must exist and error must read "false" (a JSON boolean false and the
            // string "false" both pass through optString this way); otherwise the list comes back
            // empty.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Notification view_notification = new Notification();
                        JSONObject json = jsonArray.optJSONObject(i);

                        if (json.has("n_id")) {
                            view_notification.setN_id(json.optInt("n_id"));
                        }
                        if (json.has("title")) {
                            view_notification.setTitle(json.optString("title"));
                        }
                        if (json.has("description")) {
                            view_notification.setDescription(json.optString("description"));
                        }if (json.has("image_url") && json.optString("image_url")!=null && !json.optString("image_url").isEmpty()) {
                            view_notification.setImage_url(json.optString("image_url"));
                        }if (json.has("video_id") && json.optString("video_id")!=null && !json.optString("video_id").isEmpty()) {
                            view_notification.setVideo_id(json.optString("video_id"));
                            // The thumbnail is derived rather than read: the video id is placed
                            // between the image host's /vi/ path and /0.jpg, so the id abc123
                            // yields an address ending in /vi/abc123/0.jpg.
                            view_notification.setThumbnail("https://img.youtube.com/vi/" + json.optString("video_id") + "/0.jpg");
                        }if (json.has("created")) {
                            view_notification.setCreated(json.optString("created"));
                        }

                        arrayList.add(view_notification);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so a malformed reply ends with an
            // empty list rather than a partial one.
            e.printStackTrace();
        }

        return arrayList;
    }


    public int getN_id() {
        return n_id;
    }

    public void setN_id(int n_id) {
        this.n_id = n_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getCreated() {
        return created;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
