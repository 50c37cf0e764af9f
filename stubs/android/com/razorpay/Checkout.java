// Stand-in for com.razorpay:checkout (Checkout): no payment sheet and no money. open() answers the
// activity's PaymentResultWithDataListener on the main thread as if the user closed the sheet
// unpaid (PAYMENT_CANCELED), or with INVALID_OPTIONS when the key or the amount is missing.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_OPTIONS = 3;

    private String keyId;
    private int image;

    /** Nothing to warm up: there is no checkout page to load. */
    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void setImage(int image) {
        // The image is stored but never shown, since there is no payment sheet; the real Checkout
        // shows it as the logo on its sheet.
        this.image = image;
    }

    public void open(Activity activity, JSONObject options) {
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        String key = keyId != null && !keyId.isEmpty() ? keyId : options.optString("key");
        final int code;
        final String response;
        final PaymentData data;
        try {
            JSONObject metadata = new JSONObject();
            if (options.has("order_id")) metadata.put("order_id", options.optString("order_id"));
            data = new PaymentData(metadata);
            if (key.isEmpty() || options.optString("amount").isEmpty()) {
                code = INVALID_OPTIONS;
                response = error("BAD_REQUEST_ERROR", key.isEmpty() ? "No key passed" : "No amount passed",
                        "business", "payment_initiation", "input_validation_failed", metadata);
            } else {
                code = PAYMENT_CANCELED;
                response = error("BAD_REQUEST_ERROR", "Payment processing cancelled by user",
                        "customer", "payment_authentication", "payment_cancelled", metadata);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPaymentError(code, response, data));
    }

    private static String error(String code, String description, String source, String step, String reason,
                                JSONObject metadata) throws JSONException {
        JSONObject error = new JSONObject()
                .put("code", code)
                .put("description", description)
                .put("source", source)
                .put("step", step)
                .put("reason", reason)
                .put("metadata", metadata);
        return new JSONObject().put("error", error).toString();
    }
}
