// Stand-in for com.razorpay:razorpay-java (RazorpayException).
package com.razorpay;

public class RazorpayException extends Exception {
    public RazorpayException(String message) {
        super(message);
    }
}
