/*
 * Draws a round progress ring. setMax and setProgress store their values and call invalidate, and
 * onDraw rebuilds the ring each time: first a faint full track, then the white arc on top of it.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring from 12 o'clock: progress/max of the circle, drawn clockwise for side 1 and
 * anticlockwise for side -1. Values above max fill the ring.
 */
public class AbCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int side = 1;

    public AbCircleProgressBar(Context context) {
        this(context, null);
    }

    public AbCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress, int side) {
        this.progress = progress;
        this.side = side;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 8% of the shorter side, and the oval is inset by it and then squared
        // around the centre. A 200x100 view gives stroke 8, a first oval of 184x84 and radius 42,
        // then an 84x84 square from x 58 to 142.
        float stroke = Math.min(getWidth(), getHeight()) * 0.08f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float r = Math.min(oval.width(), oval.height()) / 2;
        oval.inset(oval.width() / 2 - r, oval.height() / 2 - r);
        paint.setColor(0x40FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Progress is capped at max, and a max of zero or below draws no arc. Progress 50 of max
        // 200 gives a 90 degree sweep; negative progress gives a negative sweep, which the next
        // check skips.
        float sweep = max > 0 ? 360f * Math.min(progress, max) / max : 0;
        if (sweep > 0) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawArc(oval, -90, side < 0 ? -sweep : sweep, false, paint);
        }
    }
}
