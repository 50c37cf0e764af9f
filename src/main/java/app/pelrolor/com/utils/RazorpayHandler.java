/*
 * Runs Razorpay order creation and order lookup off the main thread and reports the result to a
 * listener on the given activity's UI thread. Each call starts its own new Thread that uses the
 * shared client from AppController.getRazorpayClient(). On success the listener receives the Order
 * through onOrderDetails; when the client throws RazorpayException it receives onError with no
 * details. Calls are not queued, so two requests run in parallel and their callbacks may arrive in
 * either order.
 */
package app.pelrolor.com.utils;

import android.app.Activity;

import app.pelrolor.com.networking.AppController;

import com.razorpay.Order;
import com.razorpay.RazorpayException;

import org.json.JSONObject;

public class RazorpayHandler {
    private final String TAG = "RazorpayHandler";

    public RazorpayHandler() {

    }

    public static void createOrder(
            final Activity activity,
            final JSONObject options,
            final RazorpayListener razorpayListener
    ) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The client call blocks until the request completes, which is why it runs on
                    // this worker thread rather than the caller's.
                    final Order order = AppController.getRazorpayClient().orders.create(options);

                    // Posted through runOnUiThread so the listener can update views; order is
                    // final so this runnable can capture it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            razorpayListener.onOrderDetails(order);
                        }
                    });
                } catch (RazorpayException e) {
                    // Only RazorpayException is caught here; the failure is printed and the
                    // listener learns only that an error happened.
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            razorpayListener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    public static void fetchOrder(
            final Activity activity,
            final String order_id,
            final RazorpayListener razorpayListener
    ) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looks up an existing order by its id, with the same threading and callback
                    // path as createOrder.
                    final Order order = AppController.getRazorpayClient().orders.fetch(order_id);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            razorpayListener.onOrderDetails(order);
                        }
                    });
                } catch (RazorpayException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            razorpayListener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Both callbacks run on the UI thread of the activity passed to createOrder or fetchOrder.
     */
    public interface RazorpayListener {
        void onOrderDetails(Order order);

        void onError();
    }
}
