/*
 * Turns the server's course-list JSON into Post objects and carries one course's values. A Post
 * built with the reply text serves as the parser: GetArrayList reads that text and returns new
 * Posts made by the no-argument constructor, filling each through its setters, while the parser
 * instance keeps its own fields unset. Everything else is plain field access used by that loop and
 * by whatever displays the list.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course (post) of the course lists. cat_id and coupon_discount are numbers, the rest text.
 */
public class Post {

    private String cp_id;
    /**
     * Kept as an int; optInt gives 0 when the key is present but the value is not a number, and it
     * converts numeric text, so "7" and 7 both become 7.
     */
    private int cat_id;
    private String title;
    private String description;
    /**
     * Prices stay text exactly as optString renders them; no arithmetic or formatting is done
     * here.
     */
    private String amount;
    private String original_amount;
    /**
     * Same int handling as cat_id, so a missing key and an unreadable value both read back as 0.
     */
    private int coupon_discount;
    private String coupon_description;
    private String comments_count;
    private String image_url;
    private String type;
    private String notice;
    private String course_type;
    private String branch_name;
    private String branch_address;
    private String branch_mobile;
    private String order_id;
    private String payment_id;
    /**
     * created_date stays text; it is not parsed into a date.
     */
    private String created_date;
    /**
     * Raw reply text, set only by the one-argument constructor; Posts made by the loop in
     * GetArrayList keep it null.
     */
    private String response = null;

    /**
     * Only this constructor sets response, so GetArrayList has something to parse only on an
     * instance made here.
     */
    public Post(String response) {
        this.response = response;
    }

    /**
     * Used for each parsed element; all fields start null or 0.
     */
    public Post() {

    }

    /**
     * Accepts only {"error": false, "response": [ … ]}; anything else, or unparseable JSON, gives an
     * empty list. Each key equals the property name; a missing key leaves the property unset, while
     * the adapters need title, description, coupon_description and (purchased lists) course_type.
     */
    public ArrayList<Post> GetArrayList() {

        // Returned on every path; only the JSONObject constructor can throw JSONException here, so
        // a parse failure returns it with nothing added.
        ArrayList<Post> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            // Both keys must be present; an object with only one of them yields an empty list.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                // optString renders a boolean as text, so both false and the string "false" pass,
                // while true, "0" or any other value skips the array.
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    // Array order is kept: element i becomes list entry i.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A new Post per element, so no value carries over from the previous one.
                        Post post = new Post();
                        JSONObject postJson = jsonArray.optJSONObject(i);

                        // Each key is guarded with has(), so an absent key leaves the field at
                        // null or 0 instead of optString's empty-string fallback.
                        if (postJson.has("cp_id")) {
                            post.setCp_id(postJson.optString("cp_id"));
                        }
                        if (postJson.has("cat_id")) {
                            post.setCat_id(postJson.optInt("cat_id"));
                        }
                        if (postJson.has("title")) {
                            post.setTitle(postJson.optString("title"));
                        }
                        if (postJson.has("description")) {
                            post.setDescription(postJson.optString("description"));
                        }
                        if (postJson.has("amount")) {
                            post.setAmount(postJson.optString("amount"));
                        }
                        if (postJson.has("original_amount")) {
                            post.setOriginal_amount(postJson.optString("original_amount"));
                        }
                        if (postJson.has("coupon_discount")) {
                            post.setCoupon_discount(postJson.optInt("coupon_discount"));
                        }
                        if (postJson.has("coupon_description")) {
                            post.setCoupon_description(postJson.optString("coupon_description"));
                        }
                        if (postJson.has("comments_count")) {
                            post.setComments_count(postJson.optString("comments_count"));
                        }
                        if (postJson.has("image_url")) {
                            post.setImage_url(postJson.optString("image_url"));
                        }
                        if (postJson.has("type")) {
                            post.setType(postJson.optString("type"));
                        }
                        if (postJson.has("notice")) {
                            post.setNotice(postJson.optString("notice"));
                        }
                        if (postJson.has("course_type")) {
                            post.setCourse_type(postJson.optString("course_type"));
                        }
                        if (postJson.has("branch_name")) {
                            post.setBranch_name(postJson.optString("branch_name"));
                        }
                        if (postJson.has("branch_address")) {
                            post.setBranch_address(postJson.optString("branch_address"));
                        }
                        if (postJson.has("branch_mobile")) {
                            post.setBranch_mobile(postJson.optString("branch_mobile"));
                        }
                        if (postJson.has("order_id")) {
                            post.setOrder_id(postJson.optString("order_id"));
                        }
                        if (postJson.has("payment_id")) {
                            post.setPayment_id(postJson.optString("payment_id"));
                        }
                        if (postJson.has("created_date")) {
                            post.setCreated_date(postJson.optString("created_date"));
                        }
                        // Added even when none of the keys matched, so an empty JSON object
                        // becomes a Post with every field unset.
                        list.add(post);
                    }
                }
            }
        } catch (
                JSONException e) {
            // Logged and swallowed; the caller only sees the empty list.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * The accessors below are plain field reads and writes; GetArrayList fills elements only
     * through the setters.
     */
    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    /**
     * 0 both when cat_id was missing and when it was zero or not numeric.
     */
    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    /**
     * As with cat_id, callers cannot tell a missing discount from a zero one.
     */
    public int getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(int coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public String getCoupon_description() {
        return coupon_description;
    }

    public void setCoupon_description(String coupon_description) {
        this.coupon_description = coupon_description;
    }

    public String getComments_count() {
        return comments_count;
    }

    public void setComments_count(String comments_count) {
        this.comments_count = comments_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }

    public String getBranch_mobile() {
        return branch_mobile;
    }

    public void setBranch_mobile(String branch_mobile) {
        this.branch_mobile = branch_mobile;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
