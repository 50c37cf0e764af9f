/*
 * Factory for an explicit intent that opens the home activity from any given context.
 */
package app.pelrolor.com.intent_utils;

import android.content.Context;
import android.content.Intent;

import app.pelrolor.com.activity_home.HomeActivity;

public class IntentUtils {

    public static Intent HomeActivity(Context context){
        return new Intent(context, HomeActivity.class);
    }
}
