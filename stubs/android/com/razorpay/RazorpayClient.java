// Stand-in for com.razorpay:razorpay-java (RazorpayClient): the orders API over a process-local
// order store instead of api.razorpay.com.
package com.razorpay;

public class RazorpayClient {
    public OrderClient orders;

    public RazorpayClient(String key, String secret) throws RazorpayException {
        orders = new OrderClient(key, secret);
    }
}
