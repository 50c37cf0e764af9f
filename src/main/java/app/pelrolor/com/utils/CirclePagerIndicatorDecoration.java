/*
 * Reserves a strip under every item of a horizontal LinearLayoutManager list and paints page dots
 * in it. getItemOffsets adds the strip below each item; onDrawOver runs after the items are drawn,
 * centres the dots in that strip and colours the one for the page holding the list's midpoint.
 */
package app.pelrolor.com.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pelrolor.com.R;

/**
 * One dot per item, centred in a strip under a horizontal list; the dot of the page that holds
 * the middle of the list is drawn in tab_color.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once at class load from the system display metrics, not from the list's context.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int indicatorHeight = (int) (DP * 16);
    private final float radius = DP * 4;
    private final float padding = DP * 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() == null || !(parent.getLayoutManager() instanceof LinearLayoutManager))
            return;
        int itemCount = parent.getAdapter().getItemCount();
        // With fewer than two items no dots are drawn, though the strip is still reserved.
        if (itemCount < 2)
            return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int active = layoutManager.findFirstVisibleItemPosition();
        View activeChild = layoutManager.findViewByPosition(active);
        // If the first visible item ends left of centre, the next one holds the middle: in a 1080
        // px list a first child ending at 400 px moves the highlight on. With nothing laid out the
        // position is -1 and no dot is highlighted.
        if (activeChild != null && activeChild.getRight() < parent.getWidth() / 2)
            active++;

        // Width of the dot row: for 3 dots with radius 8 px and padding 12 px it is 48 + 24 = 72
        // px, and x then starts at the first dot's centre.
        float totalLength = radius * 2 * itemCount + padding * (itemCount - 1);
        float x = (parent.getWidth() - totalLength) / 2f + radius;
        float y = parent.getHeight() - indicatorHeight / 2f;
        int activeColor = ContextCompat.getColor(parent.getContext(), R.color.tab_color);
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? activeColor : Color.LTGRAY);
            c.drawCircle(x, y, radius, paint);
            x += radius * 2 + padding;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = indicatorHeight;
    }
}
