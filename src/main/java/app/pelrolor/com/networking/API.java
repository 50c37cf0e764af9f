package app.pelrolor.com.networking;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app. Every call passes its full URL with @Url, so the base URL only has to
 * be valid; BasicAuthInterceptor adds the same headers the Volley requests send.
 */
public class API {

    private static Retrofit retrofit;

    public static synchronized Retrofit getApi() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new BasicAuthInterceptor(BaseUrl.BASE_URL_NEW))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL_NEW)
                    .client(client)
                    // Callbacks on the main thread, as Retrofit's Android platform runs them.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
