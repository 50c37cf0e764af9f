package app.pelrolor.com.networking;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import app.pelrolor.com.logger.Logger;
import app.pelrolor.com.shared_pref.SharedPref;
import app.pelrolor.com.unique_login.UniqueLogin;
import app.pelrolor.com.utils.CloudinaryUpload;
import app.pelrolor.com.utils.Encryption;
import app.pelrolor.com.utils.ToastUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cloudinary.android.MediaManager;
import com.downloader.PRDownloader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.razorpay.RazorpayClient;
import com.razorpay.RazorpayException;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLException;

import java.util.HashMap;
import java.util.Map;

/**
 * The Application: holds the process-wide singletons (preferences, Volley queue, encryption,
 * analytics) and sets up the libraries nothing else initialises.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private static SharedPref sharedPref;
    private static boolean isCloudinaryInit;
    private static Encryption encryption;
    private static String encryptionKey, encryptionSalt;

    public static FirebaseAnalytics mFirebaseAnalytics;

    private RequestQueue mRequestQueue;
    private String pageName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sharedPref = new SharedPref(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        PRDownloader.initialize(this);
        initCloudinary();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static SharedPref getSharedPrefInstance() {
        return sharedPref;
    }

    public static VolleyGETRequest getVolleyGETRequest() {
        return new VolleyGETRequest();
    }

    public static VolleyPOSTRequest getVolleyPOSTRequest() {
        return new VolleyPOSTRequest();
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }

    /**
     * An empty tag falls back to TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag, boolean shouldCache) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        req.setShouldCache(shouldCache);
        getRequestQueue().add(req);
    }

    public void clearAllVolleyCache() {
        getRequestQueue().getCache().clear();
    }

    public void ToastShort(String message) {
        ToastUtil.showCustomToast(this, message);
    }

    public void ToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The token saved at login. Logged out it reads as SharedPref's "No auth_token defined".
     */
    public static String getAuthToken() {
        return getSharedPrefInstance().getString(getSharedPrefInstance().auth_token);
    }

    /**
     * 0 when nobody is logged in.
     */
    public int getUserID() {
        return getSharedPrefInstance().getInt(getSharedPrefInstance().u_id);
    }

    /**
     * Forced logout (logout_user, HTTP 401, double-login push): drops the login keys as sign out
     * does, keeping the chosen category, then leaves through UniqueLogin to the login screen.
     */
    public void notUniqueLogin() {
        SharedPref pref = getSharedPrefInstance();
        String[] exceptArray = {pref.choose_category, pref.category_id};
        pref.clearSingleSharedPref(pref.last_login);
        pref.clearSharedPrefExcept(exceptArray);
        new UniqueLogin(this, false, true, null).exitUserFromApp();
    }

    /**
     * Cloudinary is set up from the keys RemoteConfig stores; before they exist nothing is done
     * and the next getCloudinaryUpload tries again.
     */
    private static synchronized void initCloudinary() {
        if (isCloudinaryInit)
            return;
        SharedPref pref = getSharedPrefInstance();
        String cloudName = pref.getString(pref.cloudinary_cloud_name);
        if (cloudName.equals("No " + pref.cloudinary_cloud_name + " defined"))
            return;
        try {
            Map<String, String> config = new HashMap<>();
            config.put("cloud_name", cloudName);
            config.put("api_key", pref.getString(pref.cloudinary_api_key));
            config.put("api_secret", pref.getString(pref.cloudinary_api_secret));
            MediaManager.init(mInstance, config);
            isCloudinaryInit = true;
        } catch (Exception e) {
            Logger.Logger_e(TAG, "Cloudinary init: " + e.getMessage());
        }
    }

    public static CloudinaryUpload getCloudinaryUpload() {
        initCloudinary();
        return new CloudinaryUpload();
    }

    /**
     * Keys are the config's encrypted Razorpay values opened with the default Encryption; when
     * they cannot be opened the client constructor's RazorpayException reaches the caller.
     */
    public static RazorpayClient getRazorpayClient() throws RazorpayException {
        return new RazorpayClient(BaseUrl.getRazorpayDecryptKey(), BaseUrl.getRazorpayDecryptSecret());
    }

    public static Encryption getEncryptionInstance() {
        return Encryption.getDefault();
    }

    /**
     * The last instance is kept while key and salt stay the same.
     */
    public static synchronized Encryption getEncryptionInstance(String key, String salt) {
        if (encryption == null || !TextUtils.equals(key, encryptionKey) || !TextUtils.equals(salt, encryptionSalt)) {
            encryption = new Encryption(key, salt);
            encryptionKey = key;
            encryptionSalt = salt;
        }
        return encryption;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName == null ? "" : pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public void initYouTubeDL() {
        try {
            YoutubeDL.getInstance().init(this);
        } catch (YoutubeDLException e) {
            Logger.Logger_e(TAG, "YoutubeDL init: " + e.getMessage());
        }
    }
}
