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
    private int cat_id;
    private String title;
    private String description;
    private String amount;
    private String original_amount;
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
    private String created_date;
    private String response = null;

    public Post(String response) {
        this.response = response;
    }

    public Post() {

    }

    /**
     * Accepts only {"error": false, "response": [ … ]}; anything else, or unparseable JSON, gives an
     * empty list. Each key equals the property name; a missing key leaves the property unset, while
     * the adapters need title, description, coupon_description and (purchased lists) course_type.
     */
    public ArrayList<Post> GetArrayList() {

        ArrayList<Post> list = new ArrayList<>();

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);

            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Post obj = new Post();
                        JSONObject obj1 = jsonArray.optJSONObject(i);

                        if (obj1.has("cp_id")) {
                            obj.setCp_id(obj1.optString("cp_id"));
                        }
                        if (obj1.has("cat_id")) {
                            obj.setCat_id(obj1.optInt("cat_id"));
                        }
                        if (obj1.has("title")) {
                            obj.setTitle(obj1.optString("title"));
                        }
                        if (obj1.has("description")) {
                            obj.setDescription(obj1.optString("description"));
                        }
                        if (obj1.has("amount")) {
                            obj.setAmount(obj1.optString("amount"));
                        }
                        if (obj1.has("original_amount")) {
                            obj.setOriginal_amount(obj1.optString("original_amount"));
                        }
                        if (obj1.has("coupon_discount")) {
                            obj.setCoupon_discount(obj1.optInt("coupon_discount"));
                        }
                        if (obj1.has("coupon_description")) {
                            obj.setCoupon_description(obj1.optString("coupon_description"));
                        }
                        if (obj1.has("comments_count")) {
                            obj.setComments_count(obj1.optString("comments_count"));
                        }
                        if (obj1.has("image_url")) {
                            obj.setImage_url(obj1.optString("image_url"));
                        }
                        if (obj1.has("type")) {
                            obj.setType(obj1.optString("type"));
                        }
                        if (obj1.has("notice")) {
                            obj.setNotice(obj1.optString("notice"));
                        }
                        if (obj1.has("course_type")) {
                            obj.setCourse_type(obj1.optString("course_type"));
                        }
                        if (obj1.has("branch_name")) {
                            obj.setBranch_name(obj1.optString("branch_name"));
                        }
                        if (obj1.has("branch_address")) {
                            obj.setBranch_address(obj1.optString("branch_address"));
                        }
                        if (obj1.has("branch_mobile")) {
                            obj.setBranch_mobile(obj1.optString("branch_mobile"));
                        }
                        if (obj1.has("order_id")) {
                            obj.setOrder_id(obj1.optString("order_id"));
                        }
                        if (obj1.has("payment_id")) {
                            obj.setPayment_id(obj1.optString("payment_id"));
                        }
                        if (obj1.has("created_date")) {
                            obj.setCreated_date(obj1.optString("created_date"));
                        }
                        list.add(obj);
                    }
                }
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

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
