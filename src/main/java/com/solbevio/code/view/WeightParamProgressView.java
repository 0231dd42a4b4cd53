/*
 * View that draws a value against a segmented scale. Each setter stores its part and calls
 * invalidate. onMeasure asks for room for the value text, pointer, bar and two text rows, and
 * onDraw lays them out across the width less a 6 dp pad on each side. getSegment and
 * pointerFraction place the value; both assume the bounds rise in order.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Segmented standard bar of a report item. bounds = [min, b1, ..., max] split the bar into
 * bounds.length - 1 equal segments (the background image shows them); a pointer with the value
 * text above it marks the value, placed linearly inside its segment. The inner bounds' labels
 * (setPercent) sit under the segment borders and each segment's name under its middle.
 */
public class WeightParamProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    private final float dp;
    private Drawable barDrawable;
    private float value;
    private float[] bounds = new float[0];
    private String valueText = "";
    private String[] percents = new String[0];
    private int[] names = new int[0];
    private boolean pointerVisible = true;

    public WeightParamProgressView(Context context) {
        this(context, null);
    }

    public WeightParamProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
    }

    public void setPosinVisibility(int visibility) {
        // INVISIBLE and GONE both just hide the pointer and its value text; the view itself keeps
        // its own visibility.
        pointerVisible = visibility == VISIBLE;
        invalidate();
    }

    public void setProgressBackgound(int drawableRes) {
        // With no drawable set, onDraw falls back to a plain grey bar.
        barDrawable = getResources().getDrawable(drawableRes);
        invalidate();
    }

    public void setValueText(String text) {
        valueText = text;
        invalidate();
    }

    public void setProgress(float value, float[] bounds) {
        this.value = value;
        // The array is kept as passed, so changing it later changes the next draw.
        this.bounds = bounds;
        invalidate();
    }

    public void setStandardName(int[] nameRes) {
        names = nameRes;
        invalidate();
    }

    public void setPercent(String... labels) {
        percents = labels;
        invalidate();
    }

    /** Index of the segment holding value: below bounds[1] is 0, from the last inner bound up is the last. */
    public int getSegment(float value) {
        int count = bounds.length - 1;
        // With bounds 0, 18.5, 24, 28, 40 there are four segments. 20 stops at i 2 and gives
        // segment 1, 18.5 sitting on a bound also gives 1, and 30 passes every inner bound and
        // gives 3.
        for (int i = 1; i < count; i++) {
            if (value < bounds[i]) return i - 1;
        }
        // With fewer than two bounds, count is 0 or -1 and this returns 0.
        return Math.max(0, count - 1);
    }

    /** The pointer's place along the bar, 0 to 1. */
    float pointerFraction() {
        int count = bounds.length - 1;
        if (count < 1) return 0;
        int s = getSegment(value);
        float span = bounds[s + 1] - bounds[s];
        float inside = span > 0 ? (value - bounds[s]) / span : 0.5f;
        // For 20 in segment 1, which runs from 18.5 to 24, inside is 1.5 / 5.5, about 0.27, giving
        // (1 + 0.27) / 4, about 0.32. A value beyond either end is clamped to that end.
        return (s + Math.max(0f, Math.min(1f, inside))) / count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (paint.getTextSize() * 4.5f + 14 * dp);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = paint.getTextSize(), pad = 6 * dp, left = pad, width = getWidth() - 2 * pad;
        // The bar starts one and a half text heights plus 6 dp down. That leaves room for the
        // value text, whose baseline is at one text height, and for the 6 dp pointer.
        float barTop = text * 1.5f + 6 * dp, barBottom = barTop + 8 * dp;
        if (barDrawable != null) {
            barDrawable.setBounds((int) left, (int) barTop, (int) (left + width), (int) barBottom);
            barDrawable.draw(canvas);
        } else {
            paint.setColor(0xFFDDDDDD);
            canvas.drawRect(left, barTop, left + width, barBottom, paint);
        }
        int count = bounds.length - 1;
        paint.setColor(0xFF666666);
        // Only inner borders get a label, so at most count - 1 are drawn, each at the border after
        // segment i.
        for (int i = 0; count > 0 && i < percents.length && i < count - 1; i++) {
            canvas.drawText(percents[i], left + width * (i + 1) / count, barBottom + text * 1.3f, paint);
        }
        for (int i = 0; count > 0 && i < names.length && i < count; i++) {
            canvas.drawText(getResources().getString(names[i]), left + width * (i + 0.5f) / count, barBottom + text * 2.7f, paint);
        }
        if (pointerVisible && count > 0) {
            float x = left + width * pointerFraction();
            paint.setColor(0xFF333333);
            canvas.drawText(valueText == null ? "" : valueText, x, text, paint);
            pointer.reset();
            // The pointer is a 10 dp wide triangle whose tip touches the top of the bar.
            pointer.moveTo(x - 5 * dp, barTop - 6 * dp);
            pointer.lineTo(x + 5 * dp, barTop - 6 * dp);
            pointer.lineTo(x, barTop);
            pointer.close();
            canvas.drawPath(pointer, paint);
        }
    }
}
