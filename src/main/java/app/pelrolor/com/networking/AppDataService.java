package app.pelrolor.com.networking;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Both calls carry everything in the URL's query string.
 */
public interface AppDataService {

    @GET
    Call<JsonObject> isExistGet(@Url String url);

    @GET
    Call<JsonObject> isExist(@Url String url);
}
