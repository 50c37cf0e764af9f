package app.pelrolor.com.dialog_box;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.pelrolor.com.R;

/**
 * Wraps the title-less, non-cancelable video download dialog: a progress text, a start/pause/resume
 * button and a cancel button. The video player wires the views through getView() and drives the
 * download; only hideDialog() closes it.
 */
public class DownloadVideoDialog {

    private Context context;

    Dialog pDialog;

    public DownloadVideoDialog(Context context) {
        this.context = context;
        pDialog = new Dialog(context);
        // Must run before setContentView.
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(false);

        pDialog.setContentView(R.layout.dialog_download_video);
    }

    public Dialog getView() {
        return pDialog;
    }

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
