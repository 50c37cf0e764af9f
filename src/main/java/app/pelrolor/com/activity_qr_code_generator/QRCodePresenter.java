/*
 * Builds the QR payload and the screen labels from the course passed in and the user fields stored
 * in SharedPref, and hands both to the view.
 */
package app.pelrolor.com.activity_qr_code_generator;

import android.content.Context;

import app.pelrolor.com.networking.AppController;
import app.pelrolor.com.shared_pref.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodePresenter implements IQRCodePresenter {

    private SharedPref sharedPref;
    private QRCodeView view;
    private Context context;
    public QRCodePresenter(Context context,QRCodeView view) {
        this.context = context;
        this.view = view;
        sharedPref = AppController.getSharedPrefInstance();
    }

    @Override
    public void setQRCode(String course_id,String course_name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("course_id", course_id);
            // Prefixing "" turns each stored value into a string, so a null value becomes the text
            // "null" and the key stays in the payload.
            jsonObject.put("user_id", "" + sharedPref.getInt("u_id"));
            jsonObject.put("course_name",course_name);
            jsonObject.put("full_name", "" + sharedPref.getString("full_name"));
            jsonObject.put("profile_uri", "" + sharedPref.getString("profile_uri"));
            jsonObject.put("email", "" + sharedPref.getString("email"));
            jsonObject.put("mobile", "" + sharedPref.getString("mobile"));
            String jsonString = jsonObject.toString(1);
            // The indented JSON text goes through the app's encryption instance, and its result is
            // what the QR code encodes. A JSONException skips both steps, and no code is drawn.
            String value = AppController.getEncryptionInstance().encryptOrNull(jsonString);
            view.generateQRCode(value);
        } catch (JSONException e) {
        }
    }

    @Override
    public void setScreenData(String course_name) {
        view.setScreenData(sharedPref.getString("full_name"),course_name
                ,sharedPref.getString("profile_uri"));
    }
}
