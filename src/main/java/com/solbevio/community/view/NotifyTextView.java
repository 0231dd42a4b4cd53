/*
 * Draws a small red dot over the text's top-right corner while setBadgeVisible(true) is in force.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a red "new" dot at its top-right corner while the badge is visible.
 */
public class NotifyTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean badgeVisible;

    public NotifyTextView(Context context) {
        this(context, null);
    }

    public NotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF3B30);
    }

    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
        // invalidate schedules onDraw, so the dot appears or disappears without any other change
        // to the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first so the dot lies on top of it.
        super.onDraw(canvas);
        if (badgeVisible) {
            // The radius is 4 dp turned into pixels; at density 2 it is 8 px and the circle's
            // centre is (width − 8, 8), so it touches the top and right edges.
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}
