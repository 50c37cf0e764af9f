/*
 * Shows a bottom sheet that offers two quality options and a play option for a video, built from a
 * JSON array of formats. onViewCreated scans the array for the two formats, shows a row for each
 * one found with a non-empty URL, and wires the three rows to the DownloadClick callback with the
 * codes "420", "720" and "play". onStart then sizes the sheet to a third of the screen height and,
 * after layout, sets the peek height to the content's measured height.
 */
package app.pelrolor.com.fragment_home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.pelrolor.com.R;
import app.pelrolor.com.activity_video_player.VideoPlayerActivity;
import app.pelrolor.com.utils.Constants;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadBottomFragment extends BottomSheetDialogFragment implements DialogInterface.OnCancelListener {
    public static final String TAG = "ActionBottomDialog";
    private JSONArray jsonArray;
    private VideoPlayerActivity.DownloadClick downloadClick;
    /**
     * ll420 is the row for the 360 quality format, and the code it sends is "420".
     */
    private LinearLayout ll420, ll720, llPlay;

    public DownloadBottomFragment(JSONArray jsonArray, VideoPlayerActivity.DownloadClick downloadClick) {
        this.jsonArray = jsonArray;
        this.downloadClick = downloadClick;
    }

    /**
     * Used by the system when it recreates the sheet. Its formats and callback are not kept, so a
     * recreated sheet closes at once.
     */
    public DownloadBottomFragment() {
    }

    public static DownloadBottomFragment newInstance(JSONArray jsonArray, VideoPlayerActivity.DownloadClick downloadClick) {
        return new DownloadBottomFragment(jsonArray, downloadClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dailog, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the array or the callback nothing can be shown or reported, so the sheet closes;
        // dismissAllowingStateLoss avoids an exception if state is already saved.
        if (jsonArray == null || downloadClick == null) {
            dismissAllowingStateLoss();
            return;
        }
        ll420 = view.findViewById(R.id.LL420);
        ll720 = view.findViewById(R.id.LL720);
        // Both rows start hidden and become visible only when a matching format with a URL is
        // found.
        ll420.setVisibility(View.GONE);
        ll720.setVisibility(View.GONE);
        llPlay = view.findViewById(R.id.LLPlay);
        String url_360P = "";
        String url_720P = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            // A format counts only if type, quality and itag all match, ignoring case. For
            // example, type "MP4", quality "360" and itag "18" sets the 360 URL, while "mp4",
            // "360", "22" matches neither branch. The URL is read under the key given by
            // Constants.
            if (object.optString("type").
                    equalsIgnoreCase("mp4") &&
                    object.optString("quality").equalsIgnoreCase("360") &&
                    object.optString("itag").equalsIgnoreCase("18")) {
                url_360P = object.optString(Constants.youtube_download_url_key_name());
                if (!url_360P.isEmpty())
                    ll420.setVisibility(View.VISIBLE);
                else
                    ll420.setVisibility(View.GONE);
            } else if (object.optString("type").
                    equalsIgnoreCase("mp4") &&
                    object.optString("quality").equalsIgnoreCase("720") &&
                    object.optString("itag").equalsIgnoreCase("22")) {
                url_720P = object.optString(Constants.youtube_download_url_key_name());
                if (!url_720P.isEmpty())
                    ll720.setVisibility(View.VISIBLE);
                else
                    ll720.setVisibility(View.GONE);
            }
            // Stops early once both URLs are set; a later duplicate format would otherwise
            // overwrite a URL and could hide its row again.
            if (!url_360P.isEmpty() && !url_720P.isEmpty()) {
                break;
            }
        }
        // The URLs found above are not passed on; the callback only receives which row was tapped.
        ll420.setOnClickListener(view1 -> downloadClick.onClick("420"));
        ll720.setOnClickListener(view1 -> downloadClick.onClick("720"));
        llPlay.setOnClickListener(view1 -> downloadClick.onClick("play"));
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            // A third of the screen height, by integer division: 1920 pixels gives 640.
            bottomSheet.getLayoutParams().height = height / 3;
        }

        final View view = getView();
        // Posted so it runs after layout, when the measured height is known; the peek height then
        // matches the content and the sheet's container is made transparent.
        view.post(() -> {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            behavior.setPeekHeight(view.getMeasuredHeight());
            ((View) bottomSheet.getParent()).setBackgroundColor(Color.TRANSPARENT);
        });
    }
}
