package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/**
 * Stand-in for MPAndroidChart v2's Chart (renderer, not served): keeps the data it is given and draws it in onDraw;
 * animateXY grows the drawing in over the given time.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    /**
     * In this stub the legend only gives its text colour and size to the description; no legend is
     * drawn, unlike MPAndroidChart.
     */
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String description = "Description";
    protected boolean touchEnabled = true;
    protected float phase = 1f;
    protected final float density;

    public Chart(Context context) { this(context, null); }

    public Chart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() { return data; }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(String desc) { description = desc; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public Legend getLegend() { return legend; }

    /**
     * This stub runs one phase over the longer of the two durations, where MPAndroidChart animates
     * x and y each over its own duration.
     */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator a) {
                phase = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null || data.getDataSet().getYVals().isEmpty()) return;
        drawData(canvas);
        if (description != null && !description.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            paint.setTextSize(legend.getTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
