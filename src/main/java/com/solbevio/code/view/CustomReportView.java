/*
 * View that draws a banded scale with text beneath it and an optional marker above it. setColors
 * and setContent store what to show and call invalidate. onMeasure asks for a height that fits the
 * marker, bar and two text rows, and onDraw lays everything out across the width less a 6 dp pad
 * on each side. getBand and markerFraction turn the value into a band and a place along the bar;
 * both assume the bounds rise in order.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Band chart of an index page. The inner bounds split the bar into bounds.length + 1 equal bands,
 * coloured from setColors (colour resources, one per band). Each bound's label sits under its
 * border, each band's name under its middle, and the emoji marks the value above the bar.
 */
public class CustomReportView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private ArrayList<Integer> colors = new ArrayList<>();
    private String[] labels = new String[0];
    private int[] names = new int[0];
    private float[] bounds = new float[0];
    private float value;
    private Drawable emoji;

    public CustomReportView(Context context) {
        this(context, null);
    }

    public CustomReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
    }

    public void setColors(ArrayList<Integer> colorRes) {
        // The list is kept as passed, not copied, so later changes to it appear on the next draw.
        colors = colorRes;
        invalidate();
    }

    /** emojiRes -1 means there is no reading: no marker is drawn. */
    public void setContent(String[] labels, int[] nameRes, float[] bounds, float value, int emojiRes) {
        this.labels = labels;
        this.names = nameRes;
        this.bounds = bounds;
        this.value = value;
        // Any emojiRes of zero or below leaves no marker, not only -1.
        emoji = emojiRes > 0 ? getResources().getDrawable(emojiRes) : null;
        invalidate();
    }

    /** Band holding value: the number of bounds it reaches (a value on a bound is in the higher band). */
    public int getBand(float value) {
        int band = 0;
        while (band < bounds.length && value >= bounds[band]) band++;
        return band;
    }

    /** The marker's place along the bar, 0 to 1; the outer bands span one mean bound step. */
    float markerFraction() {
        int n = bounds.length;
        if (n == 0) return 0.5f;
        // step is the mean gap between bounds, 4.75 for 18.5, 24, 28. With one bound it is that
        // bound's magnitude, and a step of zero or below becomes 1.
        float step = n > 1 ? (bounds[n - 1] - bounds[0]) / (n - 1) : Math.abs(bounds[0]);
        if (step <= 0) step = 1;
        int band = getBand(value);
        float lo = band == 0 ? bounds[0] - step : bounds[band - 1];
        float hi = band == n ? bounds[n - 1] + step : bounds[band];
        // Value 16 lies in band 0, which runs from 13.75 to 18.5, so inside is 0.47 and the result
        // (0 + 0.47) / 4 is about 0.12. Values beyond the outer bands are clamped to the ends of
        // the bar.
        float inside = hi > lo ? (value - lo) / (hi - lo) : 0.5f;
        return (band + Math.max(0f, Math.min(1f, inside))) / (n + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three text heights plus 42 dp leaves room for the 24 dp marker, its 4 dp gap, the 10 dp
        // bar and the two text rows.
        int h = (int) (paint.getTextSize() * 3 + 42 * dp);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = paint.getTextSize(), pad = 6 * dp, width = getWidth() - 2 * pad;
        float marker = 24 * dp, barTop = marker + 4 * dp, barBottom = barTop + 10 * dp;
        int bands = bounds.length + 1;
        for (int i = 0; i < bands; i++) {
            // Bands with no colour entry are drawn light grey.
            paint.setColor(i < colors.size() ? getResources().getColor(colors.get(i)) : 0xFFDDDDDD);
            canvas.drawRect(pad + width * i / bands, barTop, pad + width * (i + 1) / bands, barBottom, paint);
        }
        paint.setColor(0xFF666666);
        for (int i = 0; i < labels.length && i < bounds.length; i++) {
            canvas.drawText(labels[i], pad + width * (i + 1) / bands, barBottom + text * 1.3f, paint);
        }
        for (int i = 0; i < names.length && i < bands; i++) {
            canvas.drawText(getResources().getString(names[i]), pad + width * (i + 0.5f) / bands, barBottom + text * 2.7f, paint);
        }
        if (emoji != null) {
            // The emoji is centred on the marker's place and fills the top 24 dp above the bar.
            int x = (int) (pad + width * markerFraction()), half = (int) (marker / 2);
            emoji.setBounds(x - half, 0, x + half, (int) marker);
            emoji.draw(canvas);
        }
    }
}
