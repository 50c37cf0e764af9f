// Stand-in for MaterialShowcaseView (com.github.deano2390:MaterialShowcaseView)
// MaterialShowcaseSequence: shows each item's content with its dismiss button as a plain overlay
// on the activity's window, one after the other, once per sequence id (remembered in
// SharedPreferences). The target view is not highlighted.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private static final String PREFS = "material_showcaseview_prefs";
    private final Activity activity;
    private final String showcaseId;
    private final List<String[]> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String showcaseId) {
        this.activity = activity;
        this.showcaseId = showcaseId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        items.add(new String[]{content, dismissText});
        return this;
    }

    public void start() {
        if (prefs().getBoolean("shown_" + showcaseId, false)) return;
        handler.postDelayed(() -> show(0), config.getDelay());
    }

    private void show(final int index) {
        if (activity.isFinishing()) return;
        if (index >= items.size()) {
            // The sequence is marked as shown only here, after the last item is dismissed, so if
            // the activity finishes part-way, the next start() begins again at the first item; the
            // library instead saves the position after each dismissed item and resumes from there.
            prefs().edit().putBoolean("shown_" + showcaseId, true).apply();
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xDD335075);
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView content = new TextView(activity);
        content.setText(items.get(index)[0]);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        box.addView(content);
        Button dismiss = new Button(activity);
        dismiss.setText(items.get(index)[1]);
        dismiss.setOnClickListener(v -> {
            decor.removeView(overlay);
            handler.postDelayed(() -> show(index + 1), config.getDelay());
        });
        box.addView(dismiss);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
