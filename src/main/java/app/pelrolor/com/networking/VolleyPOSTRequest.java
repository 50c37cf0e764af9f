/*
 * Sends a string body as a POST, or as a PATCH when the tag is TOKEN, through the shared Volley
 * queue, and passes the reply text or an error string to a ResponseCallback. Logout handling,
 * headers and retry follow the same pattern as the GET helper. The cache key is the url joined
 * with the body, and this class writes its own cache lifetimes: the soft TTL is the per-tag cache
 * time in minutes and the hard TTL is 24 hours. Before the request is queued, a stored entry past
 * its soft TTL switches caching off for the call, so the lookup and getCacheKey must build the
 * same key.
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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyPOSTRequest{

    private String TAG = "VolleyPOSTRequest";

    public void makeJsonRequest(final String url, final String requestBody, final String tag, final ResponseCallback listener) {
        final Url mUrlCache = BaseUrl.getUrlCache(tag);
        Logger.Logger_i("MY_TAG",tag +"-> post " + url);
        Logger.Logger_i(TAG,tag + "-> " + url);
        Logger.Logger_i(TAG,tag + "-> " + requestBody);
        Logger.Logger_i(TAG,tag+"-> cache_time -> " + mUrlCache.getCacheTime());
        Logger.Logger_i(TAG,tag+"-> cache_enable -> " + mUrlCache.isCacheEnable());
        Logger.Logger_i(TAG,tag+"-> initial_timeout_ms -> " + mUrlCache.getInitialTimeoutMS());

        // This key must match getCacheKey below. For example, url /list with body {"p":1} is
        // stored under /list{"p":1}, and a null body gives the url followed by the text null.
        Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url+requestBody);
        if (cacheEntry!=null){
            Logger.Logger_i(TAG,tag+"-> cacheEntry.isExpired() -> " + cacheEntry.isExpired());
            Logger.Logger_i(TAG,tag+"-> cacheEntry.refreshNeeded() -> " + cacheEntry.refreshNeeded());
            // Caching is turned off only when the flag is already on and the stored entry has
            // passed the soft TTL set in parseNetworkResponse.
            if (mUrlCache.isCacheEnable())
                mUrlCache.setCacheEnable(!cacheEntry.refreshNeeded());
        }

        if (Utils.isConnectionAvailable()) {
            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(tag.equals("TOKEN")?Request.Method.PATCH:Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.Logger_i(TAG,tag+"->"+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply with logout_user true ends the session, and the listener gets no
                        // callback.
                        if (jsonObject.has("logout_user") && jsonObject.optBoolean("logout_user", false))
                            AppController.getInstance().notUniqueLogin();
                        else {
                            listener.onResponse(response);
                        }
                    } catch (JSONException e) {
                        // Replies that are not a JSON object still reach the listener unchanged.
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a 401 the user is logged out, and the error is still passed to the
                    // listener.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        AppController.getInstance().notUniqueLogin();
                    }
                    Logger.Logger_i(TAG, "Error: " + tag + "->" + error.getMessage());
                    listener.onError(error.toString());
                }
            }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Auth", BaseUrl.API_KEY());
                    // The Token header carries the auth token on every request, apart from the
                    // optional bearer Authorization header.
                    headers.put("Token",AppController.getAuthToken());
                    // The bearer header is added when the tag asks for it or the URL uses https.
                    if (mUrlCache.isBearer() || url.startsWith("https://")) {
                        headers.put("Authorization", "Bearer " + AppController.getAuthToken());
                    }
                    headers.put("Versioncode", String.valueOf(BuildConfig.VERSION_CODE));
                    headers.put("Versionname", BuildConfig.VERSION_NAME);
                    if (AppController.getInstance().getUserID() > 0)
                        headers.put("User", String.valueOf(AppController.getInstance().getUserID()));

                    Logger.Logger_i(TAG, "Headers: " + tag + "->" + headers.keySet().toString());
                    return headers;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // A null body sends no body; otherwise the string is encoded as UTF-8
                        // bytes.
                        return requestBody == null?null: (requestBody).getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {

                    try {
                        // The server's headers can yield no entry, for example under no-cache, so
                        // a blank entry is created and the reply can still be cached.
                        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                        if (cacheEntry == null) {
                            cacheEntry = new Cache.Entry();
                            Logger.Logger_i(TAG, tag+" Cache.Entry() created");
                        }

                        // With a cache time of 5, this gives 5*60*1000 = 300000 ms, so the cached
                        // reply is served but refreshed after five minutes. A cache time of 0
                        // makes the entry need a refresh at once.
                        long cacheHitButRefreshed = (mUrlCache.getCacheTime() * 60 * 1000); // cache refresh time, configured in minutes
                        // 24*60*60*1000 = 86400000 ms. After that the entry counts as expired and
                        // the network is used instead.
                        long cacheExpired = (24 * 60 * 60 * 1000); // 24 hours cache expire time
                        long now = System.currentTimeMillis();
                        final long softExpire = now + cacheHitButRefreshed;

                        final long ttl = now + cacheExpired;

                        // These values replace whatever TTLs the server headers produced.
                        cacheEntry.data = response.data;
                        cacheEntry.softTtl = softExpire;
                        cacheEntry.ttl = ttl;

                        String headerValue;

                        // Volley can use the server date and Last-Modified time when it later asks
                        // the server whether the entry changed.
                        headerValue = response.headers.get("Date");
                        if (headerValue != null) {
                            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                        }

                        headerValue = response.headers.get("Last-Modified");
                        if (headerValue != null) {
                            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                        }

                        cacheEntry.responseHeaders = response.headers;

                        // The reply text is decoded with the charset from the response headers and
                        // returned with the custom cache entry.
                        final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        Logger.Logger_i(TAG, tag+" CACHE -> " + jsonString);

                        return Response.success(jsonString, cacheEntry);
                    } catch (UnsupportedEncodingException e) {
                        return Response.error(new ParseError(e));
                    }
                }

                @Override
                public String getCacheKey() {
                    // The value from super is discarded. The key is always url plus body, so
                    // different bodies sent to one URL are cached apart.
                    super.getCacheKey();
                    String key = url + requestBody;
                    Logger.Logger_i(TAG, tag+" getCacheKey -> " + key);
                    return key;
                }
            };

            // Add the request to the RequestQueue.
            AppController.getInstance().addToRequestQueue(stringRequest, tag, mUrlCache.isCacheEnable());
            // The first attempt's timeout is per tag, and the retry count and backoff are Volley
            // defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    mUrlCache.getInitialTimeoutMS(),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            listener.onError("No internet connection");
        }
    }
}
