package app.pelrolor.com.networking;

import app.pelrolor.com.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    private String url;

    public BasicAuthInterceptor(String url) {
        this.url = url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request myRequest;

        // header() replaces any existing value of the same name. The auth token goes out twice, as
        // Token and as a Bearer Authorization. Versioncode matches the "_app_version_<code>"
        // keys in BaseUrl.
        myRequest = request.newBuilder()
                .header("Content-Type", "application/json")
                .header("Auth", BaseUrl.API_KEY())
                .header("Token", AppController.getAuthToken())
                .header("Versioncode", String.valueOf(BuildConfig.VERSION_CODE))
                .header("Versionname", BuildConfig.VERSION_NAME)
                .header("User", String.valueOf(AppController.getInstance().getUserID()))
                .header("Authorization", "Bearer " + AppController.getAuthToken())
                .build();

        return chain.proceed(myRequest);
    }
}
