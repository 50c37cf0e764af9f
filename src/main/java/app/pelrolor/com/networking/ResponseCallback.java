/*
 * Callback pair: one string on success, one error message on failure.
 */
package app.pelrolor.com.networking;

public interface ResponseCallback {
    void onResponse(String response);
    void onError(String error);
}
