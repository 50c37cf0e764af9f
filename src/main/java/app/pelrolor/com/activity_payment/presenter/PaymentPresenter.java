/*
 * Runs the course-payment flow for the payment screen, turning view actions into JSON requests and
 * passing results back to the view. purchaseCourseBegin checks the form and shows a confirm
 * dialog, then checkLastPaymentRequestStatus settles any order id stored under transaction_id and
 * createPaymentRequest creates a new gateway order, records the purchase and opens checkout. That
 * order id is shared through a field, the PaymentCallBack and the preference key, which becomes a
 * placeholder once settled. Other methods report completion, cancellation or status, apply
 * coupons, and send invoices, SMS and receipts.
 */
package app.pelrolor.com.activity_payment.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.pelrolor.com.activity_payment.PaymentView;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.utils.Constants;
import app.pelrolor.com.utils.Utils;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPresenter implements PaymentImpl {

    private final String TAG = "PaymentPresenter";

    /**
     * transaction_id holds the most recent gateway order id, set when the order is created and
     * read later in the nested purchase callback; raz_amount is that order's amount as text, and
     * starts as "0".
     */
    private String longurl = "", transaction_id = "", raz_amount = "0";

    private PaymentView view;

    private ProgressDialog progressDialog;

    private SharedPref sharedPref;

    private AlertDialog.Builder builder;

    private PaymentCallBack paymentCallBack;

    /**
     * Body built for the gateway order and then reused, with transaction_id added, for the
     * purchase record; a second createPaymentRequest started before the first finishes replaces
     * it.
     */
    private JSONObject jsonObjectPay;

    private Context context;

    /**
     * Set to true by checkLastPaymentRequestStatus before it queries the order, and read by that
     * query's response handler.
     */
    private boolean is_razorpay = false;

    private Random random;

    /**
     * The Context must be able to host dialogs, since both the progress dialog and the
     * confirm-dialog builder are bound to it here; preferences come from the app-wide instance.
     */
    public PaymentPresenter(PaymentView view, final Context context, PaymentCallBack paymentCallBack) {
        this.view = view;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        sharedPref = AppController.getSharedPrefInstance();
        builder = new AlertDialog.Builder(context);
        this.paymentCallBack = paymentCallBack;
        random = new Random();
    }

    @Override
    public void toast(String message) {
        view.toast(message);
    }

    @Override
    public void setCredentials(String amount, String purpose) {
        // Name and mobile come from the stored profile, while amount and purpose pass straight
        // through from the caller.
        view.setCredentials(sharedPref.getString("full_name"), amount, purpose, sharedPref.getString("mobile"));
    }

    /**
     * Fields are checked in the order name, email, mobile, mobile length, and only the first
     * failure is reported; for example a phone of "98765" with name and email filled gives
     * formError("10_mobile"). Nothing goes to the backend until the user taps Confirm.
     */
    @Override
    public void purchaseCourseBegin(final String cc_id, final String email, final String phone,
                                    final String purpose, final String buyer_name, final String amount,
                                    final String payment_status, String referral_code, final boolean isOnline) {
        // validation
        if (buyer_name.isEmpty()) view.formError("name");
        else if (email.isEmpty()) view.formError("email");
        else if (phone.isEmpty()) view.formError("mobile");
        else if (phone.length() != 10) view.formError("10_mobile");
        else {
            // The shared builder is refilled on each call, so the message and buttons always show
            // the current purpose and amount; setCancelable(false) means only the two buttons
            // close the dialog.
            builder.setMessage("1) Course name: " + purpose + "\n" +
                            "2) Course Amount: \u20b9 " + amount)
                    .setCancelable(false)
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // settle the previous payment request first
                            checkLastPaymentRequestStatus();

                            String url = BaseUrl.createRazorpayRequest();

                            // Concatenating with "" turns any null argument into the text "null"
                            // instead of passing null on; referral_code is the only one passed as
                            // is. The key and secret go in encrypted and are decrypted inside
                            // createPaymentRequest.
                            createPaymentRequest(
                                    "" + url,
                                    "" + cc_id, "" + email, "" + phone, "" + purpose,
                                    "" + buyer_name, "" + amount, "" + payment_status, referral_code,
                                    "createRazorpayRequest", "" + BaseUrl.RAZORPAY_KEY, "" + BaseUrl.RAZORPAY_SECRET
                            );

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.setTitle("Please Confirm");
            alert.show();

        }
    }

    /**
     * Reports a finished checkout; whichever way the request ends, checkPaymentStatus is then
     * called with payment_id, so the view always gets a status message. The success toast depends
     * only on the word "successfully" appearing in the raw response text.
     */
    @Override
    public void purchaseCourseComplete(final String payment_id, String transactionId) {

        // A JSONException while building the body ends the method silently, with no request and no
        // status check.
        try{
            JSONObject object_purchase_Status = new JSONObject();
            object_purchase_Status.put("paymentId",payment_id);
            object_purchase_Status.put("transaction_id",transactionId);
            final String mRequestBody = object_purchase_Status.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(
                    BaseUrl.postUpdatePurchasedCourse(),
                    mRequestBody,
                    "updatePurchasedCourse",
                    new ResponseCallback() {
                        @Override
                        public void onError(String message) {
                            Logger.Logger_i(TAG,message);
                            checkPaymentStatus(payment_id);
                        }

                        @Override
                        public void onResponse(String response) {

                            Logger.Logger_i(TAG,response);
                            if(response.contains("successfully")){
                                toast("Successful purchased course.");
                            }
                            checkPaymentStatus(payment_id);
                        }
                    });
        }catch (JSONException e){

        }

    }
    /**
     * Fire-and-forget report of an abandoned or failed checkout; both responses are only logged
     * and the view is not told.
     */
    @Override
    public void canceledPurchasingCourse(String paymentId, String transactionId, String status) {
        try{
            JSONObject object_cancelled = new JSONObject();
            object_cancelled.put("paymentId", paymentId);
            object_cancelled.put("transaction_id", transactionId);
            object_cancelled.put("status", status);
            final String mRequestBody = object_cancelled.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(
                    BaseUrl.postCanceledPurchasingCourse(),
                    mRequestBody,
                    "canceledPurchasingCourse",
                    new ResponseCallback() {
                        @Override
                        public void onError(String message) {
                            Logger.Logger_i(TAG, message);
                        }

                        @Override
                        public void onResponse(String response) {
                            Logger.Logger_i(TAG, response);
                        }
                    });
        }catch (JSONException ignored){

        }
    }

    /**
     * Appends the id to the status URL path. The view gets the server's payment_status text, e.g.
     * {"error":false,"response":{"payment_status":"Credit"}} yields "Credit", or the fixed failure
     * text when the request fails, error is true, or payment_status is missing.
     */
    @Override
    public void checkPaymentStatus(String cc_id) {
        progressDialog.showProgressDialog();
        AppController.getVolleyGETRequest()
                .makeJsonRequest(BaseUrl.GetCheckPaymentStatus() + cc_id, "getCheckPaymentStatus",
                        new ResponseCallback() {
                            @Override
                            public void onError(String message) {
                                progressDialog.hideProgressDialog();
                                view.checkPaymentStatus("Fail to check Payment Status");
                            }

                            @Override
                            public void onResponse(String response) {
                                progressDialog.hideProgressDialog();
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // A response without an error key, or one that fails to parse,
                                    // leads to no status call on the view, though the dialog is
                                    // already hidden.
                                    if (obj.has("error")) {
                                        if (obj.getBoolean("error")) {
                                            view.checkPaymentStatus("Fail to check Payment Status");
                                        } else {
                                            // getJSONObject throws if response is absent; the
                                            // catch only prints the trace.
                                            JSONObject objData = obj.getJSONObject("response");
                                            if (objData.has("payment_status")) {
                                                view.checkPaymentStatus("" + objData.getString("payment_status"));
                                            } else {
                                                view.checkPaymentStatus("Fail to check Payment Status");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * An empty coupon is rejected locally with formError("coupon") and is never sent.
     */
    @Override
    public void applyCouponCode(String coupon, String course_id) {
        if (coupon.isEmpty())
            view.formError("coupon");
        else {
            try {
                progressDialog.showProgressDialog();
                JSONObject object = new JSONObject();
                object.put("coupon_code", coupon);
                object.put("course_id", course_id);
                final String requestBody = object.toString(1);

                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.BASE_URL_NEW + "external/coupon/apply",
                        requestBody,
                        "getCouponCode",
                        new ResponseCallback() {
                            @Override
                            public void onError(String message) {
                                // A network failure only hides the dialog; the user gets no
                                // message.
                                progressDialog.hideProgressDialog();

                            }

                            @Override
                            public void onResponse(String response) {
                                progressDialog.hideProgressDialog();
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (obj.has("error")) {
                                        if (!obj.getBoolean("error")) {
                                            JSONObject objData = obj.getJSONObject("response");
                                            view.toast(objData.getInt("coupon_discount") + "% discount applied.");
                                            // The server gives a whole-number percentage; holding
                                            // it as a float keeps the fraction in the division
                                            // below, e.g. 20 becomes 0.2f, where int division
                                            // would give 0.
                                            float discount_value = objData.getInt("coupon_discount");
                                            Logger.Logger_i(TAG, "" + discount_value);
                                            view.applyCoupon(discount_value / 100);
                                        } else {
                                            // Reached when the server sets error to true; a
                                            // response with no error key shows nothing.
                                            view.toast("Invalid coupon code");
                                            view.formError("invalid_coupon");
                                        }
                                    }

                                } catch (JSONException je) {
                                    // Also covers a response missing response or coupon_discount,
                                    // since getJSONObject and getInt throw.
                                    view.toast("Invalid coupon code");

                                }
                            }
                        });
            } catch (JSONException je) {
                view.toast("Invalid coupon code");
            }
        }
    }

    @Override
    public void showPurchasedScreen(String course_id, String purpose, String amount, String payment_date, String payment_id) {

        // The view receives the stored user id as text and the stored email, followed by date,
        // purpose, amount and payment id, in a different order from this method's parameters.
        view.showPurchasedScreen(""+sharedPref.getInt("u_id"),sharedPref.getString("email"), payment_date, purpose, amount, payment_id);
    }

    @Override
    public void startHomeActivity() {
        view.startHomeActivity();
    }

    @Override
    public void callPaymentPayWeb(String url, String transaction_id) {
        view.callPaymentPayWeb(url, transaction_id);
    }

    /**
     * Two chained POSTs: the first to url creates the gateway order, the second sends the same
     * body plus the order id to the purchase endpoint. Only when the second answers error false
     * with a last_id is the order id saved to preferences and checkout started, so a failure at
     * either step leaves the previously stored id in place.
     */
    @Override
    public void createPaymentRequest(final String url, final String cc_id, final String email, final String phone,
                                     final String purpose, final String buyer_name, final String amount,
                                     final String payment_status, String referral_code, String abbr,
                                     final String payment_key, final String payment_secret) {


        try {
            progressDialog.showProgressDialog();

            jsonObjectPay = new JSONObject();
            jsonObjectPay.put("cc_id", cc_id);
            // Account fields come from stored preferences while send_email, phone and buyer_name
            // are the form values, so the account email and the form email can differ.
            jsonObjectPay.put("u_id", sharedPref.getInt("u_id"));
            jsonObjectPay.put("email", sharedPref.getString("email"));
            jsonObjectPay.put("send_email", email);
            jsonObjectPay.put("payment_status", payment_status);
            jsonObjectPay.put("phone", phone);
            jsonObjectPay.put("purpose", purpose);
            jsonObjectPay.put("buyer_name", buyer_name);
            jsonObjectPay.put("amount", amount);
            jsonObjectPay.put("referral_code", referral_code);
            jsonObjectPay.put("app_full_name", sharedPref.getString("full_name"));
            jsonObjectPay.put("app_mobile", sharedPref.getString("mobile"));
            jsonObjectPay.put("app_user_type", sharedPref.getString("user_type"));

            // Key and secret are decrypted before going into the body; the value passed in as
            // payment_key, not this decrypted one, is what later goes to startRazorPayActivity.
            jsonObjectPay.put("payment_key",AppController.getEncryptionInstance().decryptOrNull(payment_key));
            jsonObjectPay.put("payment_secret",AppController.getEncryptionInstance().decryptOrNull(payment_secret));

            final String mRequestBody = jsonObjectPay.toString(1);
            // abbr is the request tag, "createRazorpayRequest" when called from
            // purchaseCourseBegin.
            AppController.getVolleyPOSTRequest().makeJsonRequest(url, mRequestBody, abbr, new ResponseCallback() {
                @Override
                public void onError(String message) {
                    // If creating the order fails only the dialog is hidden; nothing is stored and
                    // the callback is not told.
                    progressDialog.hideProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    progressDialog.showProgressDialog();
                    try {
                        JSONObject obj = new JSONObject(response);

                        //check razorpay response success
                        if (!obj.optBoolean("success", false) && !obj.has("id")) {
                            progressDialog.hideProgressDialog();
                            AppController.getInstance().ToastLong(obj.optString("message"));

                        } else {
                            // If success is true but id is absent, getString throws and the outer
                            // catch only prints the trace.
                            transaction_id = obj.getString("id");

                            // optInt returns 0 when amount is absent or not numeric, so raz_amount
                            // then becomes "0".
                            raz_amount = "" + obj.optInt("amount");

                            // The order id is added to the body that created the order, so the
                            // purchase record carries every form field plus transaction_id.
                            jsonObjectPay.put("transaction_id", transaction_id);

                                // The owner learns the order id before the purchase record exists.
                                paymentCallBack.transactionID(transaction_id);

                            final String mRequestBody = jsonObjectPay.toString(1);
                            AppController.getVolleyPOSTRequest().makeJsonRequest(
                                    BaseUrl.postPurchaseCourse(),
                                    mRequestBody,
                                    "purchaseCourse",
                                    new ResponseCallback() {
                                        @Override
                                        public void onError(String message) {
                                            progressDialog.hideProgressDialog();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            progressDialog.hideProgressDialog();
                                            try {
                                                // This obj shadows the order response of the outer
                                                // callback; it holds the purchase-record reply.
                                                JSONObject obj = new JSONObject(response);
                                                // error true or missing, or no last_id, just ends
                                                // here with the dialog hidden and nothing said to
                                                // the user.
                                                if (obj.has("error")) {
                                                    if (!obj.getBoolean("error")) {
                                                        if (obj.has("last_id")) {
                                                            // Saving only after the record is accepted is what
                                                            // lets checkLastPaymentRequestStatus settle this
                                                            // order if checkout is abandoned.
                                                            sharedPref.saveString("transaction_id", transaction_id);
                                                            // e.g. a last_id of 42 becomes "42", and a
                                                            // non-numeric one becomes "0".
                                                            String payment_id = "" + obj.optLong("last_id");
                                                            // Checkout opens with the gateway amount and order
                                                            // id rather than the amount typed into the form.
                                                            view.startRazorPayActivity(payment_id,email, phone, raz_amount, purpose, buyer_name, payment_key,transaction_id);
                                                        }
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Settles the order whose id is stored under transaction_id: it asks the gateway for the
     * order's state, posts Credit or Canceled to the status endpoint, then replaces the stored id
     * with a placeholder. Nothing is shown to the user, and nothing happens when the stored value
     * is blank or is that placeholder.
     */
    @Override
    public void checkLastPaymentRequestStatus() {
        // Read once at call time, so a later overwrite by a new purchase does not change which
        // order this call settles.
        String transaction_id = sharedPref.getString("transaction_id");
        // The placeholder written after a successful update, "No transaction_id defined", contains
        // "defined", so an already settled order is skipped; any real id without that word goes
        // on.
        if (!transaction_id.contains("defined"))
            if (transaction_id != null && !transaction_id.trim().isEmpty()) {
                is_razorpay = true;
                String url = BaseUrl.checkRazorpayOrderDetails();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("transaction_id", transaction_id);
                    // Unlike createPaymentRequest, the key and secret here come from BaseUrl
                    // already decrypted.
                    jsonObject.put("payment_key", BaseUrl.getRazorpayDecryptKey());
                    jsonObject.put("payment_secret", BaseUrl.getRazorpayDecryptSecret());

                    final String mRequestBody = jsonObject.toString(1);
                    AppController.getVolleyPOSTRequest().makeJsonRequest(url,
                            mRequestBody,
                            "checkRazorpayOrderDetails",
                            new ResponseCallback() {
                                @Override
                                public void onError(String message) {
                                    // On a failed query the stored id is kept, so the next call
                                    // tries the same order again.
                                    Log.e("Test", "");
                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject obj = new JSONObject(response);

                                        // check only success to update payment details
                                        if (obj.optBoolean("success", false) || obj.has("id")  ) {

                                            if (is_razorpay) {
                                                // Only status "paid" counts as Credit; a missing
                                                // status defaults to "created", so it and any other
                                                // value are marked Canceled.
                                                if (obj.optString("status", "created").equals("paid")) {
                                                    // The object that queried the order is extended
                                                    // here, so the update body also carries its
                                                    // transaction_id next to these three fields.
                                                    jsonObject.put("payment_gateway_id", "No");
                                                    jsonObject.put("payment_status", "Credit");
                                                    jsonObject.put("fail_reason", "COMPLETED: Self Update from Payment history");

                                                } else {
                                                    jsonObject.put("payment_gateway_id", "No");
                                                    jsonObject.put("payment_status", "Canceled");
                                                    jsonObject.put("fail_reason", "NOT COMPLETED: exit from payment");

                                                }
                                            } else {
                                                JSONObject objPayments = obj.getJSONObject("payment_request");
                                                // payment option selected / processing
                                                if (objPayments.has("payments") && !objPayments.isNull("payments")) {
                                                        JSONArray arrayPayList = objPayments.getJSONArray("payments");
                                                        if (arrayPayList.length() > 0) {
                                                            String payment_id = "", status = "", failure_reason = "";
                                                            for (int i = 0; i < arrayPayList.length(); i++) {
                                                                JSONObject objPaymentsItem = arrayPayList.getJSONObject(i);

                                                                if (objPaymentsItem.optString("status", "").equalsIgnoreCase("Credit")) {
                                                                    payment_id = objPaymentsItem.optString("payment_id", "No");
                                                                    status = objPaymentsItem.getString("status");
                                                                    failure_reason = "COMPLETED: Self Update from Payment history";
                                                                    break;
                                                                } else {
                                                                    payment_id = objPaymentsItem.getString("payment_id");
                                                                    status = objPaymentsItem.getString("status");
                                                                    failure_reason = "reason not available";
                                                                    if (objPaymentsItem.has("failure")) {
                                                                        if (!objPaymentsItem.isNull("failure")) {
                                                                            JSONObject objFailure = objPaymentsItem.getJSONObject("failure");
                                                                            if (objFailure != null) {
                                                                                failure_reason = objFailure.optString("reason", "reason not available") + " " + objFailure.optString("message", "");
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }

                                                            jsonObject.put("payment_gateway_id", payment_id);
                                                            jsonObject.put("payment_status", status);
                                                            jsonObject.put("fail_reason", failure_reason);

                                                        } else {
                                                            // when payment screen closed manually
                                                            jsonObject.put("payment_gateway_id", "No");
                                                            jsonObject.put("payment_status", "Canceled");
                                                            jsonObject.put("fail_reason", "NOT COMPLETED: exit from payment");

                                                        }
                                                } else {
                                                    // when payment screen closed manually
                                                    jsonObject.put("payment_gateway_id", "No");
                                                    jsonObject.put("payment_status", "Canceled");
                                                    jsonObject.put("fail_reason", "NOT COMPLETED: exit from payment");
                                                }
                                            }


                                            Logger.Logger_i(TAG, "payment_status: " + jsonObject.optString("payment_status")
                                                    + ", fail_reason: " + jsonObject.optString("fail_reason"));
                                            final String mRequestBody = jsonObject.toString(1);

                                            // Same endpoint as updatePaymentStatus, but with no
                                            // progress dialog and no view call.
                                            AppController.getVolleyPOSTRequest().makeJsonRequest(
                                                    BaseUrl.updatePaymentRequestStatus(),
                                                    mRequestBody,
                                                    "updatePaymentRequestStatus",
                                                    new ResponseCallback() {
                                                        @Override
                                                        public void onError(String message) {
                                                        }

                                                        @Override
                                                        public void onResponse(String response) {
                                                            // Resetting only after a response means a failed
                                                            // update keeps the id for another attempt, and the
                                                            // placeholder makes the next call skip this order.
                                                            sharedPref.saveString("transaction_id", "No transaction_id defined");
                                                        }
                                                    });
                                        }
                                    } catch (JSONException je) {
                                        Log.e("Test", "");
                                    }
                                }
                            });
                } catch (JSONException je) {
                    Log.e("Test", "");
                }
            }
    }

    /**
     * Records a checkout outcome and opens the purchased-course list only when payment_status
     * equals Credit ignoring case and is_activity_start is true; e.g. ("credit", true) opens it,
     * while ("Credit", false) or ("Canceled", true) just hide the dialog.
     */
    @Override
    public void updatePaymentStatus(String transaction_id, String payment_gateway_id,
                                    final String payment_status, String fail_reason, final boolean is_activity_start) {
        try {
            progressDialog.showProgressDialog();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("transaction_id", transaction_id);
            jsonObject.put("payment_gateway_id", payment_gateway_id);
            jsonObject.put("payment_status", payment_status);
            jsonObject.put("fail_reason", fail_reason);

            Logger.Logger_i(TAG, jsonObject.toString(1));
            final String mRequestBody = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(
                    BaseUrl.updatePaymentRequestStatus(),
                    mRequestBody,
                    "updatePaymentRequestStatus",
                    new ResponseCallback() {
                        @Override
                        public void onError(String message) {
                            // Errors only hide the dialog; the screen does not change even for
                            // Credit.
                            progressDialog.hideProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            progressDialog.hideProgressDialog();
                            if (payment_status.equalsIgnoreCase("Credit") && is_activity_start) {
                                view.startActivityPurchaseCourse("Purchased Video Course", "videos", "paid");

                            }
                        }
                    });
        } catch (JSONException je) {
        }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so the user never learns whether the invoice was
     * sent, and a JSON error just skips the request.
     */
    @Override
    public void sendEmailInvoice(String studentName, String phone, String email, String paymentId,
                                 String amount, String courseName, String orderDate) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", studentName);
            jsonObject.put("mobile_number", phone);
            jsonObject.put("email", email);
            jsonObject.put("payment_id", paymentId);
            jsonObject.put("amount", amount);
            jsonObject.put("course_name", courseName);
            jsonObject.put("date", orderDate);
            jsonObject.put("link", "");


            final String mRequestBody = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(
                    BaseUrl.sendEmailInvoice(),
                    mRequestBody,
                    "sendEmailInvoice",
                    new ResponseCallback() {
                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onResponse(String response) {

                        }
                    });
        } catch (JSONException e) {

        }
    }

    /**
     * status is appended to the endpoint URL rather than sent in the body, and paymentId travels
     * as order_id; as with the invoice, the outcome is ignored.
     */
    @Override
    public void sendPaymentSMS( String name, String phone, String email,
                                String paymentId, String amount, String courseName, String link,
                                String status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("mobile_number", phone);
            jsonObject.put("email", email);
            jsonObject.put("order_id", paymentId);
            jsonObject.put("amount", amount);
            jsonObject.put("course_name", courseName);
            jsonObject.put("link", link);

            final String mRequestBody = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(
                    BaseUrl.sendPaymentSMS() + status,
                    mRequestBody,
                    "sendPaymentSMS",
                    new ResponseCallback() {
                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onResponse(String response) {

                        }
                    });
        } catch (JSONException je) {

        }
    }

    /**
     * Offline receipts are requested only when offline printing is enabled and online ones only
     * when online printing is; e.g. is_online true with online printing off returns before any
     * request.
     */
    @Override
    public void downloadPDFReceipt(final String transaction_id, String payment_id,
                                   String student_name, String course_name, String course_mode,
                                   String mobile_number, String branch_name,
                                   String created_date,
                                   String amount, boolean is_online) {
        if (!Constants.is_print_offline_receipt() && !is_online)
            return;
        if (!Constants.is_print_online_receipt() && is_online)
            return;

        try {
            JSONObject jsonObject = new JSONObject();
            // The gateway order id is sent as order_id and is also passed on to the download
            // below.
            jsonObject.put("order_id", transaction_id);
            jsonObject.put("payment_id", payment_id);
            jsonObject.put("student_name", student_name);
            jsonObject.put("course_name", course_name);
            jsonObject.put("course_mode", course_mode);
            jsonObject.put("mobile_number", mobile_number);
            jsonObject.put("branch_name", branch_name);
            jsonObject.put("created_date", created_date);
            jsonObject.put("amount", amount);
            final String mRequestBody = jsonObject.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.downloadPDFReceipt(), mRequestBody,
                    "downloadPDFReceipt", new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObjectReceipt = new JSONObject(response);

                                // A file is fetched only when code is exactly 200; a missing code
                                // gives optInt's default 0, so it, any other code, or a parse
                                // failure end silently. On 200, resource, transaction_id and
                                // ".pdf" go to Utils.downloadPdf.
                                if (jsonObjectReceipt.has("code")) {
                                    if (jsonObjectReceipt.optInt("code", 0) == 200) {
                                        Utils.downloadPdf(context, jsonObjectReceipt.optString("resource"), transaction_id, ".pdf");
                                    }
                                }
                            } catch (JSONException je) {
                            }
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
        } catch (JSONException je) {
        }
    }

}
