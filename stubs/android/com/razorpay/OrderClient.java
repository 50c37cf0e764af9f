// Stand-in for com.razorpay:razorpay-java (OrderClient): orders live in a process-local map; an
// order is created unpaid ("created", amount_paid 0, attempts 0) and nothing here ever pays it.
// Calls without a key and secret fail as the real API does (authentication failed).
package com.razorpay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OrderClient {
    /**
     * Shared by every client whatever its key, whereas the real API returns only the orders of the
     * account whose key created them.
     */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private final boolean authenticated;

    OrderClient(String key, String secret) {
        authenticated = key != null && !key.isEmpty() && secret != null && !secret.isEmpty();
    }

    public Order create(JSONObject request) throws RazorpayException {
        checkAuth();
        if (!request.has("amount")) throw new RazorpayException("BAD_REQUEST_ERROR:The amount field is required.");
        try {
            JSONObject order = new JSONObject();
            for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                String key = keys.next();
                order.put(key, request.get(key));
            }
            String id = "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            order.put("id", id);
            order.put("entity", "order");
            order.put("status", "created");
            order.put("amount_paid", 0);
            order.put("amount_due", request.get("amount"));
            order.put("attempts", 0);
            order.put("created_at", System.currentTimeMillis() / 1000);
            ORDERS.put(id, order);
            return new Order(new JSONObject(order.toString()));
        } catch (JSONException e) {
            throw new RazorpayException(e.getMessage());
        }
    }

    public Order fetch(String id) throws RazorpayException {
        checkAuth();
        JSONObject order = id == null ? null : ORDERS.get(id);
        if (order == null) throw new RazorpayException("BAD_REQUEST_ERROR:The id provided does not exist");
        try {
            return new Order(new JSONObject(order.toString()));
        } catch (JSONException e) {
            throw new RazorpayException(e.getMessage());
        }
    }

    private void checkAuth() throws RazorpayException {
        if (!authenticated) throw new RazorpayException("BAD_REQUEST_ERROR:Authentication failed");
    }
}
