/*
 * Logs user actions as analytics events through static methods that each build a Bundle, put the
 * stored user id in it from preferences, add the caller's values and hand it to the shared
 * analytics instance on AppController. Login and sign-up use the library's predefined event names,
 * while the demo video, download and four payment events use the custom names held in the static
 * fields. Each method reads AppController.mFirebaseAnalytics at call time, so that instance has to
 * be assigned before the first event is logged.
 */
package app.pelrolor.com.firebase_analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;

public class FirebaseAppAnalytics {

     private final String TAG = FirebaseAppAnalytics.class.getSimpleName();
    /**
     * Fetched once, when the class is first loaded, so AppController must be able to hand out its
     * preferences by then; the stored values themselves are read fresh on every event.
     */
    private static SharedPref sharedPref = AppController.getSharedPrefInstance();
    /**
     * Custom event names for the events that have no constant in FirebaseAnalytics.Event; each
     * payment stage is a separate event, and all four share the same course parameters.
     */
    private static String watch_demo="watch_demo_video";
    private static String download_video="download_video";
    private static String payment_initiated = "payment_initiated";
    private static String payment_started = "payment_started";
    private static String payment_success = "payment_success";
    private static String payment_failed = "payment_failed";
    /**
     * Every member is static, so an instance carries nothing beyond TAG and callers never need
     * one.
     */
    public FirebaseAppAnalytics(){

    }

    //// Login Event
    public static void loginEvent(){
        Bundle params = new Bundle();
        // The id is read as an int under "u_id", not "user_id"; whatever getInt yields for a
        // missing key is what gets logged.
        params.putInt("user_id",sharedPref.getInt("u_id"));
        AppController.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN,params);
    }

    /// Sign Up Event
    public static void registerEvent(){
        Bundle params = new Bundle();
        params.putInt("user_id",sharedPref.getInt("u_id"));
        // Name and mobile come from preferences, not from arguments, so this has to run after
        // registration has saved them.
        params.putString("user_name",sharedPref.getString("full_name"));
        params.putString("mobile",sharedPref.getString("mobile"));
        AppController.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP,params);
    }

    ///// Watch Demo Video Event
    public static void watchDemoVideoEvent(String chapter_id){
        Bundle params = new Bundle();
        params.putInt("user_id",sharedPref.getInt("u_id"));
        params.putString("chapter_id",chapter_id);
        AppController.mFirebaseAnalytics.logEvent(watch_demo,params);
    }

    ///// Download Video Event
    public static void downloadVideoEvent(String chapter_id,String download){
        Bundle params = new Bundle();
        params.putInt("user_id",sharedPref.getInt("u_id"));
        params.putString("chapter_id",chapter_id);
        // The download value is logged as given, with no parsing.
        params.putString("download",download);
        AppController.mFirebaseAnalytics.logEvent(download_video,params);
    }


    /// Payment Initiated Event
    public static void paymentInitiateEvent(String course_id,String course_name,String course_amount){
        Bundle params = new Bundle();
        params.putInt("user_id",sharedPref.getInt("u_id"));
        params.putString("course_id",course_id);
        params.putString("course_name",course_name);
        // The amount stays a string parameter, so it is recorded as text, not as a numeric value.
        params.putString("course_amount",course_amount);
        AppController.mFirebaseAnalytics.logEvent(payment_initiated,params);
    }

    /// Payment Started Event
    public static void paymentStartedEvent(String course_id,String course_name,String course_amount){
        Bundle params = new Bundle();
        params.putInt("user_id",sharedPref.getInt("u_id"));
        params.putString("course_id",course_id);
        params.putString("course_name",course_name);
        params.putString("course_amount",course_amount);
        AppController.mFirebaseAnalytics.logEvent(payment_started,params);
    }


    /// Success Event
    public static void paymentSuccessEvent(String course_id,String course_name,String course_amount){
        Bundle params = new Bundle();
        params.putInt("user_id",sharedPref.getInt("u_id"));
        params.putString("course_id",course_id);
        params.putString("course_name",course_name);
        params.putString("course_amount",course_amount);
        AppController.mFirebaseAnalytics.logEvent(payment_success,params);
    }

    /// Failed Event
    public static void paymentFailedEvent(String course_id, String course_name, String course_amount, String failed_reason){
        Bundle params = new Bundle();
        params.putInt("user_id",sharedPref.getInt("u_id"));
        params.putString("course_id",course_id);
        params.putString("course_name",course_name);
        params.putString("course_amount",course_amount);
        // Only the failure event adds a fifth parameter, the reason text supplied by the caller.
        params.putString("failed_reason",failed_reason);
        AppController.mFirebaseAnalytics.logEvent(payment_failed,params);
    }


}
