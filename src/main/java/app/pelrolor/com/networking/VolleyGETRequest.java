/*
 * Sends a GET request through the app-wide Volley queue and passes the reply text, or an error
 * string, to a ResponseCallback. It first reads the per-tag Url settings, and if a cached entry
 * for the URL is due for refresh, it turns caching off for this call. A reply object with
 * logout_user set to true, or an HTTP 401 error, sends control to AppController.notUniqueLogin.
 * The headers carry the API key and version data, plus a bearer token and the user id when they
 * apply.
 */
package app.pelrolor.com.networking;

import app.pelrolor.com.BuildConfig;
import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.model.Url;
import app.pelrolor.com.utils.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyGETRequest {

    private String TAG = "VolleyGETRequest";

    public void makeJsonRequest(final String url, final String tag, final ResponseCallback listener) {

        // These per-tag settings (cache time, cache flag, bearer flag, initial timeout) drive
        // every later step, and getHeaders reads the same object again when Volley builds the
        // request.
        final Url mUrlCache = BaseUrl.getUrlCache(tag);
        Logger.Logger_i("MY_TAG",tag +"-> get " + url);
        Logger.Logger_i(TAG,tag + "-> " + url);
        Logger.Logger_i(TAG,tag+"-> cache_time -> " + mUrlCache.getCacheTime());
        Logger.Logger_i(TAG,tag+"-> cache_enable -> " + mUrlCache.isCacheEnable());
        Logger.Logger_i(TAG,tag+"-> initial_timeout_ms -> " + mUrlCache.getInitialTimeoutMS());

        // Volley's default cache key for a GET is the URL, so the lookup uses the plain url.
        Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
        if (cacheEntry!=null){
            Logger.Logger_i(TAG,tag+"-> cacheEntry.isExpired() -> " + cacheEntry.isExpired());
            Logger.Logger_i(TAG,tag+"-> cacheEntry.refreshNeeded() -> " + cacheEntry.refreshNeeded());
            // This can only switch caching off. Once the stored entry is past its soft TTL,
            // refreshNeeded is true and the flag becomes false. A fresh entry leaves the flag
            // true, and a flag that is already false stays false.
            if (mUrlCache.isCacheEnable())
                mUrlCache.setCacheEnable(!cacheEntry.refreshNeeded());
        }

        // With no connection nothing is queued, and the callback gets its error at once on the
        // calling thread.
        if (Utils.isConnectionAvailable()) {
            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logger.Logger_i(TAG,tag+"->"+response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A JSON object with logout_user true ends the session instead of
                                // reaching the listener, so the caller gets no callback at all in
                                // that case.
                                if (jsonObject.has("logout_user") && jsonObject.optBoolean("logout_user", false))
                                    AppController.getInstance().notUniqueLogin();
                                else {
                                    listener.onResponse(response);
                                }
                            } catch (JSONException e) {
                                // A body that is not a JSON object, such as the top-level array
                                // [1,2] or plain text, throws here and is still passed on
                                // unchanged.
                                listener.onResponse(response);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A 401 takes the same logout path, but unlike the success branch, the
                    // listener is still told about the error afterwards.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        AppController.getInstance().notUniqueLogin();
                    }
                    Logger.Logger_e(TAG, "Error: " + tag + "->" +error.getMessage());
                    listener.onError(error.toString());
                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();

                    headers.put("Content-Type", "application/json");
                    headers.put("Auth", BaseUrl.API_KEY());
                    // The bearer token is sent when the tag is set up for it, and for any https
                    // URL whatever that flag says.
                    if (mUrlCache.isBearer() || url.startsWith("https://")) {
                        headers.put("Authorization", "Bearer " + AppController.getAuthToken());
                    }
                    headers.put("Versioncode", String.valueOf(BuildConfig.VERSION_CODE));
                    headers.put("Versionname", BuildConfig.VERSION_NAME);
                    // A user id of 0 or below means no User header is sent.
                    if (AppController.getInstance().getUserID() > 0)
                        headers.put("User", String.valueOf(AppController.getInstance().getUserID()));

                    Logger.Logger_i(TAG, "Headers: " + tag + "->" + headers.keySet().toString());
                    return headers;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    try {
                        // The body is decoded with the charset from the response headers.
                        // parseCacheHeaders builds the cache entry from the server's caching
                        // headers, so for a GET the server decides how long the reply stays
                        // cached.
                        String utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    }
                }
            };

            // Add the request to the RequestQueue.
            AppController.getInstance().addToRequestQueue(stringRequest, tag, mUrlCache.isCacheEnable());

            // The first attempt's timeout comes from the per-tag setting, and retries and backoff
            // use Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    mUrlCache.getInitialTimeoutMS(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            listener.onError("No internet connection");
        }
    }
}
