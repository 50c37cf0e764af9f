/*
 * Shows a short toast built from the custom_toast layout, with its padding and vertical offset
 * converted from dp to pixels at the current screen density.
 */
package app.pelrolor.com.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.pelrolor.com.R;

public class ToastUtil {
    public static void showCustomToast(Context context, String message) {
        float scale = context.getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = layout.findViewById(R.id.text);
        LinearLayout linearLayout = layout.findViewById(R.id.custom_toast_layout_id);
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: density 2.0 gives 40
        // px horizontal and 30 px vertical padding.
        int dpToPxHorizontal = (int) (20 * scale + 0.5);
        int dpToPxVertical = (int) (15 * scale + 0.5);
        linearLayout.setPadding(dpToPxHorizontal, dpToPxVertical, dpToPxHorizontal, dpToPxVertical);
        textView.setText(message);
        // setTextSize(float) takes scaled pixels (sp), so the size follows the user's font scale.
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        Toast toast = new Toast(context);
        // CENTER gravity with a positive y offset moves the toast below the centre, 220 dp down,
        // for example 440 px at density 2.0.
        toast.setGravity(Gravity.CENTER, 0, (int) (220 * context.getResources().getDisplayMetrics().density + 0.5));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
