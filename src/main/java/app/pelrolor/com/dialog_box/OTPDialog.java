package app.pelrolor.com.dialog_box;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.pelrolor.com.R;

/**
 * Wraps the title-less OTP dialog: an OTP field, a submit button, a countdown ring with its timer
 * text and a resend link. The host activity wires the views through getView() (they exist right
 * after construction) and runs the countdown itself.
 */
public class OTPDialog {

    private Context context;

    Dialog pDialog;

    public OTPDialog(Context context) {
        this.context = context;
        pDialog = new Dialog(context);
        // Must run before setContentView.
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(false);

        pDialog.setContentView(R.layout.dialog_otp);
    }

    public Dialog getView() {
        return pDialog;
    }

    /**
     * Guarded so repeated calls (a resent OTP) do not re-show the same dialog.
     */
    public void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Safe to call when already hidden.
     */
    public void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
