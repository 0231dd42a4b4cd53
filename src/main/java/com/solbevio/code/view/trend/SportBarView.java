/*
 * Draws two horizontal bars from the percentages passed to setValue, which stores them and
 * invalidates so that onDraw repaints. Every value is clamped to 0–100 before it becomes a width.
 */
package com.solbevio.code.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two bars in percent of the larger side: intake on top, expense below, where the expense bar's
 * first part (bmr percent) is the basal metabolism and the rest is exercise.
 */
public class SportBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int intake, consume, bmr;

    public SportBarView(Context context) {
        this(context, null);
    }

    public SportBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int intakePercent, int consumePercent, int bmrPercent) {
        intake = intakePercent;
        consume = consumePercent;
        bmr = bmrPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // w is one percent of the width. Each bar takes 40% of the height and the gap between them
        // takes the other 20%, so a height of 50 gives bars of 20 and a gap of 10.
        float w = getWidth() / 100f, bar = getHeight() * 0.4f, gap = getHeight() - 2 * bar;
        paint.setColor(0xFFFF8A3D);
        canvas.drawRect(0, 0, w * clamp(intake), bar, paint);
        paint.setColor(0xFF4CD964);
        canvas.drawRect(0, bar + gap, w * clamp(consume), getHeight(), paint);
        paint.setColor(0xFF2BA7E0);
        // Drawn last, over the expense bar, and capped at consume. With consume 60 and bmr 80, the
        // whole 60% shows in this colour.
        canvas.drawRect(0, bar + gap, w * clamp(Math.min(bmr, consume)), getHeight(), paint);
    }

    /**
     * Keeps each bar inside the view: -5 becomes 0 and 130 becomes 100.
     */
    private static int clamp(int percent) {
        return Math.max(0, Math.min(100, percent));
    }
}
