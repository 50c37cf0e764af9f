/*
 * Fetches the user's payment history and reconciles one transaction's payment status with the
 * server. setMyTransactionAdapter posts the stored user id and email, then passes the parsed list
 * to the view as either a first list or a refresh. checkPaymentStatus queries one of two status
 * endpoints and derives a gateway id, a status and a failure reason from the reply. It then posts
 * these, together with the original fields, to the update endpoint. A Credit result triggers a
 * list refresh through the view. The progress dialog is shown at the start of a status check or a
 * refresh and is hidden in the request callbacks.
 */
package app.pelrolor.com.activity_my_transaction.presenter;

import android.content.Context;

import app.pelrolor.com.activity_my_transaction.MyTransactionView;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Payment;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTransactionPresenter implements IMyTransactionPresenter{

    private final String TAG = MyTransactionPresenter.class.getSimpleName();
    private Context context;
    private MyTransactionView view;
    private ProgressDialog progressDialog;
    /**
     * Set for each check before the request and read in its response callback to choose how the
     * reply is parsed; a second check started before the first reply arrives overwrites it.
     */
    private boolean is_razorpay = false;
    private SharedPref sharedPref;

    public MyTransactionPresenter(MyTransactionView view, Context context) {
        this.view = view;
        this.context = context;
        // requireNonNull below turns a missing preferences instance into a NullPointerException
        // when a request is built.
        sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public void setMyTransactionAdapter(boolean isUpdatedList) {
        try {
            // The first load shows no dialog, so each hide in the callbacks is guarded by the same
            // flag.
            if (isUpdatedList) {
                progressDialog.showProgressDialog();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", Objects.requireNonNull(sharedPref).getInt("u_id"));
            jsonObject.put("email", Objects.requireNonNull(sharedPref).getString("email"));
            // toString(1) indents the JSON by one space per level, so the server receives
            // formatted text rather than a compact string.
            final String str_body = jsonObject.toString(1);
            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.AllPaymentStatus(), str_body, "allPaymentStatus", new ResponseCallback() {
                @Override
                public void onError(String errorMessage) {
                    view.noDataFound();
                    if (isUpdatedList) {
                        progressDialog.hideProgressDialog();
                    }
                }

                @Override
                public void onResponse(String response) {
                    // An empty list is handled like an error and shows the empty state, even on a
                    // refresh.
                    ArrayList<Payment> paymentArrayList = new Payment(response).GetArrayList();
                    if (paymentArrayList.size() > 0) {
                        if (isUpdatedList) {
                            view.updateMyTransactionList(paymentArrayList);
                        } else {
                            view.setMyTransactionAdapter(paymentArrayList);
                        }
                    } else {
                        view.noDataFound();
                    }
                    if (isUpdatedList) {
                        progressDialog.hideProgressDialog();
                    }
                }
            });
        } catch (JSONException e) {
            view.noDataFound();
        }
    }

    @Override
    public void checkPaymentStatus(String transaction_id) {
        try {
            progressDialog.showProgressDialog();
            String URL = BaseUrl.checkPaymentRequestStatus();
            String key = "checkPaymentRequestStatus";
            // Reset on each call so an earlier order check does not carry over into this one.
            is_razorpay = false;
            // Ids containing order switch both the endpoint and the request key; for example,
            // order_ABC uses the order-details pair, while any other id keeps the payment-request
            // defaults.
            if (transaction_id.contains("order")) {
                is_razorpay = true;
                URL = BaseUrl.checkRazorpayOrderDetails();
                key = "checkRazorpayOrderDetails";
            }
            // This object is the body of the status query and, once fields are added in the
            // callback, also the body of the update request, so transaction_id and both BaseUrl
            // values are sent to both endpoints.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("transaction_id", transaction_id);
            jsonObject.put("payment_key", BaseUrl.getRazorpayDecryptKey());
            jsonObject.put("payment_secret", BaseUrl.getRazorpayDecryptSecret());
            String str_body = jsonObject.toString(1);

            AppController.getVolleyPOSTRequest().makeJsonRequest(URL, str_body, key, new ResponseCallback() {
                @Override
                public void onError(String errorMessage) {
                    progressDialog.hideProgressDialog();
                }

                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // A reply counts as found when success is true or it carries an id; any
                        // other reply, or text that does not parse, shows the retry toast.
                        if (responseObject.optBoolean("success", false) || responseObject.has("id")) {
                            if (is_razorpay) {
                                // A missing status defaults to created, so only an explicit paid
                                // records Credit; every other status records Canceled.
                                String status = responseObject.optString("status", "created");
                                if (status.equals("paid")) {
                                    jsonObject.put("payment_gateway_id", "No");
                                    jsonObject.put("payment_status", "Credit");
                                    jsonObject.put("fail_reason", "COMPLETED: Self Update from Payment history");
                                } else {
                                    jsonObject.put("payment_gateway_id", "No");
                                    jsonObject.put("payment_status", "Canceled");
                                    jsonObject.put("fail_reason", "NOT COMPLETED: exit from payment");
                                }
                            } else {
                                // getJSONObject throws when payment_request is absent, which lands
                                // in the catch below and shows the retry toast.
                                JSONObject payment_request = responseObject.getJSONObject("payment_request");
                                // A payments field that is null or missing, and an empty array
                                // below, are both recorded as a Canceled exit with gateway id No.
                                if (payment_request.has("payments") && !payment_request.isNull("payments")) {
                                    JSONArray payments = payment_request.getJSONArray("payments");
                                    if (payments.length() > 0) {
                                        String payment_id = "";
                                        String status = "";
                                        String failed_reason = "";
                                        // The loop stops at the first Credit payment; otherwise
                                        // each non-credit payment overwrites the values, so the
                                        // last one wins. For example, [Failed, Credit] records the
                                        // second payment as Credit, and [Failed, Failed] records
                                        // the second failure's id, status and reason.
                                        for (int i = 0; i < payments.length(); i++) {
                                            JSONObject payment = payments.getJSONObject(i);
                                            if (payment.optString("status", "").equalsIgnoreCase("Credit")) {
                                                // Here a missing payment_id becomes No, whereas the
                                                // non-credit branch uses getString, so a missing id
                                                // there throws into the catch below.
                                                payment_id = payment.optString("payment_id", "No");
                                                status = payment.getString("status");
                                                failed_reason = "COMPLETED: Self Update from Payment history";
                                                break;
                                            } else {
                                                payment_id = payment.getString("payment_id");
                                                status = payment.getString("status");
                                                failed_reason = "COMPLETED: Self Update from Payment history";
                                                // The reason joins the failure's reason and message
                                                // with a space, so reason X and message Y give X Y;
                                                // with no failure object the reason is reason not
                                                // available.
                                                if (payment.has("failure") && !payment.isNull("failure")) {
                                                    JSONObject failure = payment.getJSONObject("failure");
                                                    if (failure != null) {
                                                        failed_reason = failure.optString("reason", "reason not available") + " " + failure.optString("message", "");
                                                    } else {
                                                        failed_reason = "reason not available";
                                                    }
                                                } else {
                                                    failed_reason = "reason not available";
                                                }
                                            }
                                        }
                                        jsonObject.put("payment_gateway_id", payment_id);
                                        jsonObject.put("payment_status", status);
                                        jsonObject.put("fail_reason", failed_reason);
                                    } else {
                                        //payments are not defined
                                        jsonObject.put("payment_gateway_id", "No");
                                        jsonObject.put("payment_status", "Canceled");
                                        jsonObject.put("fail_reason", "NOT COMPLETED: exit from payment");
                                    }
                                } else {
                                    //payments are not defined
                                    jsonObject.put("payment_gateway_id", "No");
                                    jsonObject.put("payment_status", "Canceled");
                                    jsonObject.put("fail_reason", "NOT COMPLETED: exit from payment");
                                }
                            }
                            // keep the gateway credentials out of the log
                            JSONObject logObject = new JSONObject(jsonObject.toString());
                            logObject.remove("payment_key");
                            logObject.remove("payment_secret");
                            Logger.Logger_i(TAG, logObject.toString(1));
                            // The update is sent only after the status has been derived, and the
                            // dialog stays visible until this request completes.
                            AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.updatePaymentRequestStatus(), jsonObject.toString(1), "updatePaymentRequestStatus", new ResponseCallback() {
                                @Override
                                public void onError(String errorMessage) {
                                    progressDialog.hideProgressDialog();
                                }

                                @Override
                                public void onResponse(String response) {
                                    progressDialog.hideProgressDialog();
                                    // Resets the stored transaction_id after every successful
                                    // update, whatever status was recorded.
                                    Objects.requireNonNull(sharedPref).saveString("transaction_id", "No transaction_id defined");
                                    try {
                                        // Reads back the status just written to the body; only
                                        // Credit, in any case, refreshes the list, which runs
                                        // setMyTransactionAdapter with isUpdatedList true.
                                        if (jsonObject.getString("payment_status").equalsIgnoreCase("Credit")) {
                                            view.updateMyTransactionAdapter();
                                        } else {
                                            AppController.getInstance().ToastLong("Payment not completed");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            progressDialog.hideProgressDialog();
                            AppController.getInstance().ToastLong("Not able to find payment status. Please try again later.");
                        }
                    } catch (JSONException e) {
                        progressDialog.hideProgressDialog();
                        AppController.getInstance().ToastLong("Not able to find payment status. Please try again later.");
                    }
                }
            });

        } catch (JSONException e) {
            // Building the body failed, so no request was sent and only the dialog needs hiding.
            progressDialog.hideProgressDialog();
        }
    }
}
