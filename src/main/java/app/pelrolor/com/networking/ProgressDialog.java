/*
 * Shows a non-cancelable, title-less loading dialog built from R.layout.loading, either as a plain
 * loader or as a download counter. Show and hide calls are guarded by isShowing, so repeating them
 * has no effect. showPercentage must run before updatePercentage, because only showPercentage
 * looks up tvPercentage.
 */
package app.pelrolor.com.networking;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.pelrolor.com.R;

public class ProgressDialog {
    TextView tvLoader, tvPercentage;
    Dialog pDialog;

    public ProgressDialog(Context context) {
        try {
            pDialog = new Dialog(context);
            // Android accepts window features only before content is set, so this call must stay
            // ahead of setContentView.
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    //Removing title bar
            pDialog.setCancelable(false);
            pDialog.setContentView(R.layout.loading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog() {
        if (!pDialog.isShowing()) {
            try {
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideProgressDialog() {
        if (pDialog.isShowing()) {
            try {
                pDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Does nothing if the dialog is already visible, e.g. after showProgressDialog, so the counter
     * never appears in that case.
     */
    public void showPercentage() {
        if (!pDialog.isShowing()) {
            try {
                pDialog.show();

                tvPercentage = pDialog.findViewById(R.id.tvPercentage);
                tvLoader = pDialog.findViewById(R.id.tvLoader);

                tvPercentage = pDialog.findViewById(R.id.tvPercentage);
                tvPercentage.setVisibility(View.VISIBLE);
                tvLoader.setText("Downloading file:");
                tvPercentage.setText("0/0");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignored while the dialog is hidden; the text is shown exactly as given, e.g. "3/10".
     */
    public void updatePercentage(String percentage) {
        if (pDialog.isShowing()) {
            try {
                tvPercentage.setText(percentage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
