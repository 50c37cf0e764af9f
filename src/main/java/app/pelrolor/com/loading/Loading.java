/*
 * Wraps a title-less, non-cancelable dialog that shows the loading layout. Show and hide check the
 * current state first, so repeated calls do nothing.
 */
package app.pelrolor.com.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.pelrolor.com.R;

public class Loading {

    private Context context;

    Dialog pDialog;

    private String TAG = "Loading";

    public Loading(Context context) {
        this.context = context;
        pDialog = new Dialog(context);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses cannot cancel it, so it stays up until hideLoading is called.
        pDialog.setCancelable(false);

        pDialog.setContentView(R.layout.loading);
    }

    public void showLoading() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

    }

    public void hideLoading() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
