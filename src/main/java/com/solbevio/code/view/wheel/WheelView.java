/*
 * A TosGallery that draws two horizontal lines on top of its rows, one above and one below the
 * centred row.
 */
package com.solbevio.code.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** Picker wheel: a vertical gallery with two lines framing the selected row. */
public class WheelView extends TosGallery {
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the lines end up on top of them.
        super.dispatchDraw(canvas);
        // With no selected view, as with an empty adapter, no lines are drawn.
        if (getSelectedView() == null) return;
        int h = getSelectedView().getHeight();
        // This uses the same centring as TosGallery.onLayout. For a view 200 high with 40px rows,
        // the lines fall at 80 and 120.
        float top = (getHeight() - h) / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
    }
}
