/*
 * Reserves one pixel after each child in getItemOffsets and paints that gap in onDraw, using a
 * fixed grey paint or an optional drawable.
 */
package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** One-pixel grey line between rows (orientation 1: vertical list) or columns (0). */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private android.graphics.drawable.Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFE0E0E0);
    }

    /** Same line, painted with the given drawable. */
    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        this(context, orientation);
        divider = context.getResources().getDrawable(drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves one pixel below each row for orientation 1, or to the right of each column for
        // any other value; the line then fills that gap.
        if (orientation == 1) outRect.set(0, 0, 0, 1); else outRect.set(0, 0, 1, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Covers only attached children, so only on-screen rows get a line; onDraw paints beneath
        // the children.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // The rectangle is exactly the reserved gap: a row spanning 0 to 1080 with its bottom
            // at 200 gets a line from y 200 to 201.
            Rect r = orientation == 1 ? new Rect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + 1)
                    : new Rect(v.getRight(), v.getTop(), v.getRight() + 1, v.getBottom());
            if (divider == null) c.drawRect(r, paint);
            else { divider.setBounds(r); divider.draw(c); }
        }
    }
}
