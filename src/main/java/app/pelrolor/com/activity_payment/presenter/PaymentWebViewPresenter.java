/*
 * Finds out how a payment request ended and reports that to the server, driving the payment screen
 * from the result. checkLastPaymentRequestStatus posts the transaction id to the status endpoint
 * and reads the first payment of the returned payment request. It adds the gateway id, status and
 * failure reason to the same JSON object and posts that to the update endpoint. When the update
 * succeeds, it resets the stored transaction id and either opens the purchased-course screen or
 * leaves the payment screen. Once the check starts, each failure branch in the chain hides the
 * progress dialog it showed.
 */
package app.pelrolor.com.activity_payment.presenter;

import android.content.Context;

import app.pelrolor.com.activity_payment.PaymentWebView;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.networking.BaseUrl;
import app.pelrolor.com.networking.ProgressDialog;
import app.pelrolor.com.networking.ResponseCallback;
import app.pelrolor.com.shared_pref.SharedPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWebViewPresenter implements PaymentWebViewImpl {
    private final String TAG = PaymentWebViewPresenter.class.getSimpleName();
    private PaymentWebView view;
    private ProgressDialog progressDialog;
    private Context context;
    private SharedPref sharedPref;

    public PaymentWebViewPresenter(PaymentWebView view, Context context){
        this.view = view;
        this.context = context;
        this.sharedPref = AppController.getSharedPrefInstance();
        progressDialog = new ProgressDialog(this.context);
    }

    @Override
    public void loadUrl(String url) {
        // Only null and empty strings are skipped here; unlike the status check, a blank string of
        // spaces is still passed to the view.
        if(url != null && !url.isEmpty())
            view.loadUrl(url);
    }

    @Override
    public void showProgressDialog() {
        progressDialog.showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.hideProgressDialog();
    }

    @Override
    public void checkLastPaymentRequestStatus(String req_id) {
        // A null or blank id returns at once, so no dialog is shown and nothing is sent.
        if(req_id != null && !req_id.trim().isEmpty()){
            try {
                progressDialog.showProgressDialog();
                JSONObject req = new JSONObject();
                // This object is kept and extended in the response callback, so the later update
                // request also carries transaction_id.
                req.put("transaction_id", req_id);

                // toString(1) sends pretty-printed JSON with one-space indentation.
                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.checkPaymentRequestStatus(), req.toString(1), "checkPaymentRequestStatus", new ResponseCallback() {
                    @Override
                    public void onError(String message) {
                        progressDialog.hideProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            // A missing "success" key counts as false, which only hides the dialog
                            // and sends no update.
                            if(res.optBoolean("success", false)){
                                // getJSONObject throws if "payment_request" is absent; the catch
                                // below then hides the dialog and skips the update.
                                JSONObject payment_request = res.getJSONObject("payment_request");

                                // An explicit JSON null for "payments" is treated the same as a
                                // missing key and falls into the cancelled branch.
                                if(payment_request.has("payments") && !payment_request.isNull("payments")){
                                    JSONArray payments = payment_request.getJSONArray("payments");
                                    if(payments.length() > 0){
                                        // Only the first payment in the array is reported, even if
                                        // the array holds more than one.
                                        JSONObject payment_id = payments.getJSONObject(0);
                                        // getString throws when "payment_id" or "status" is
                                        // missing, which ends the chain through the outer catch
                                        // without any update.
                                        req.put("payment_gateway_id", payment_id.getString("payment_id"));
                                        req.put("payment_status", payment_id.getString("status"));
                                        if(payment_id.has("failure") && !payment_id.isNull("failure")) {
                                            JSONObject failure = payment_id.getJSONObject("failure");
                                            if (failure!= null) {
                                                // Joins reason and message with a space; for
                                                // example, reason "declined" and message
                                                // "insufficient funds" give "declined insufficient
                                                // funds", and a missing message leaves a trailing
                                                // space.
                                                req.put("fail_reason", failure.optString("reason", "reason not available")+" "+failure.optString("message", ""));
                                            }else{
                                                req.put("fail_reason", "reason not available");
                                            }
                                        }else{
                                            req.put("fail_reason", "reason not available");
                                        }
                                    }else{
                                        // An empty payments array is reported with the same fixed
                                        // cancelled values as a missing array.
                                        req.put("payment_gateway_id", "No");
                                        req.put("payment_status", "Canceled");
                                        req.put("fail_reason", "NOT COMPLETED: exit from payment");
                                    }
                                }else{
                                    req.put("payment_gateway_id", "No");
                                    req.put("payment_status", "Canceled");
                                    req.put("fail_reason", "NOT COMPLETED: exit from payment");
                                }

                                Logger.Logger_i(TAG, req.toString(1));
                                // The update runs only after the first response has been parsed,
                                // because its body depends on the parsed fields.
                                AppController.getVolleyPOSTRequest().makeJsonRequest(BaseUrl.updatePaymentRequestStatus(), req.toString(1), "updatePaymentRequestStatus", new ResponseCallback() {
                                    @Override
                                    public void onError(String message) {
                                        progressDialog.hideProgressDialog();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.hideProgressDialog();
                                        // Runs only when the update succeeds; on error, the stored
                                        // transaction id is left as it was.
                                        sharedPref.saveString("transaction_id", "No transaction_id defined");

                                        try {
                                            // The decision uses the payment request's own status,
                                            // compared without regard to case, not the status of
                                            // the individual payment sent above.
                                            if(payment_request.getString("status").equalsIgnoreCase("Completed")){
                                                view.startActivityPurchaseCourse("Purchased Video Course", "videos", "paid");
                                            }else{
                                                view.exitPaymentScreen();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else{
                                progressDialog.hideProgressDialog();
                            }
                        } catch (JSONException e) {
                            progressDialog.hideProgressDialog();
                        }
                    }
                });
            } catch (JSONException e) {
                // Catches a failure while building or serializing the first request body, before
                // anything is sent.
                progressDialog.hideProgressDialog();
            }
        }
    }
}
