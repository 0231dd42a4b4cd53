/*
 * View that draws a balance bar. setProgress stores an amount and a direction and redraws. onDraw
 * paints a faint rounded track, then a fill from the centre out to one side, then a white centre
 * line on top.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal intake/expense balance bar. It fills from the centre: to the left for dir -1
 * (more eaten than spent), to the right for dir 1 (a deficit). MAX calories fill one half, the
 * same limit the home card gives its ring (AbCircleProgressBar.setMax(8000)).
 */
public class ExerciseFoodProgressBar extends View {
    private static final int MAX = 8000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int dir = 1;

    public ExerciseFoodProgressBar(Context context) {
        this(context, null);
    }

    public ExerciseFoodProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress, int dir) {
        this.progress = progress;
        this.dir = dir;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), mid = getWidth() / 2f;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(0x40FFFFFF);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // Progress is capped at MAX. A 400 px view has mid 200, so 2000 kcal fills 50 px; zero or
        // negative progress draws no fill.
        float len = mid * Math.min(progress, MAX) / MAX;
        if (len > 0) {
            // Only a negative dir goes left in orange; zero and positive go right in green.
            paint.setColor(dir < 0 ? 0xFFFF8A3D : 0xFF4CD964);
            rect.set(dir < 0 ? mid - len : mid, 0, dir < 0 ? mid : mid + len, h);
            canvas.drawRect(rect, paint);
        }
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(mid - 1, 0, mid + 1, h, paint);
    }
}
