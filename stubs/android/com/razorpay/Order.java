// Stand-in for com.razorpay:razorpay-java (Order): an order entity over its JSON.
package com.razorpay;

import org.json.JSONObject;

public class Order {
    private final JSONObject json;

    Order(JSONObject json) {
        this.json = json;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) json.opt(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
