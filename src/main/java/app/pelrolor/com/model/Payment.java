/*
 * Parses a JSON reply of payment records into Payment items. Each item holds an id, status, course
 * name, amount, failure reason, transaction id and creation text. GetArrayList, called on an
 * instance built from the reply text, checks the error flag and then fills one new Payment for
 * each element of the response array through the setters. Most JSON keys are snake_case
 * (payment_status, course_name, fail_reason) while the Java fields are camelCase; paymentId is the
 * one key read in camelCase.
 */
package app.pelrolor.com.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment {
    private String response;
    private int paymentId;
    /**
     * GetArrayList never reads a user id or an email, so userId stays 0 and emailId stays null
     * unless setUserId or setEmailId is called elsewhere.
     */
    private int userId;
    private String emailId;
    private String courseName;
    /**
     * The amount is kept as the reply's text, so a value like "499.00" keeps its formatting; no
     * numeric check is made.
     */
    private String amount;
    private String created;
    /**
     * status (numeric, from the status key) and paymentStatus (text, from payment_status) come
     * from two separate keys and are not checked against each other.
     */
    private int status;
    private String paymentStatus;
    private String failReason;
    private String transaction_id;
    public Payment(String response) {
        this.response = response;
    }

    public Payment() {
    }

    public ArrayList<Payment> GetArrayList() {
       ArrayList<Payment> arrayList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);

            // A reply missing either key, or whose error is anything but "false", gives an empty
            // list.
            if (jsonObject.has("error") && jsonObject.has("response")) {
                if (jsonObject.optString("error").equals("false")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Payment payment = new Payment();
                        JSONObject json = jsonArray.optJSONObject(i);

                        if (json.has("paymentId")) {
                            payment.setPaymentId(json.optInt("paymentId"));
                        }
                        if (json.has("status")) {
                            payment.setStatus(json.optInt("status"));
                        }
                        if (json.has("payment_status")) {
                            payment.setPaymentStatus(json.optString("payment_status"));
                        }
                        if (json.has("course_name")) {
                            payment.setCourseName(json.optString("course_name"));
                        }
                        if (json.has("amount")) {
                            payment.setAmount(json.optString("amount"));
                        }
                        if (json.has("fail_reason")) {
                            payment.setFailReason(json.optString("fail_reason"));
                        }
                        // Stored as text, so long or alphanumeric transaction ids are kept whole.
                        if (json.has("transaction_id")) {
                            payment.setTransaction_id(json.optString("transaction_id"));
                        }
                        if (json.has("created")) {
                            payment.setCreated(json.optString("created"));
                        }

                        arrayList.add(payment);
                    }
                }
            }
        } catch (JSONException e) {
            // Reached only when the reply text is not a JSON object; the list returned is then
            // empty.
            e.printStackTrace();
        }

        return arrayList;
    }


    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
