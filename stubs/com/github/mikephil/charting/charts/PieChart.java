package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart v2's PieChart (renderer, not served): draws the data set as slices around a hole. */
public class PieChart extends Chart<PieData> {
    /**
     * This stub only stores drawCenterText and draws no centre text, unlike MPAndroidChart.
     */
    private boolean holeTransparent, drawHole = true, drawCenterText = true, usePercentValues;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setHoleColorTransparent(boolean enable) { holeTransparent = enable; }

    /** Percent of the radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    public void setRotationAngle(float angle) { rotationAngle = angle; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float sum = data.getYValueSum();
        if (sum <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float inner = drawHole ? r * holeRadius / 100f : 0;
        // Slices are drawn as a ring, so a transparent hole shows what lies behind the chart.
        float mid = (r + inner) / 2, ring = r - inner;
        RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getVal() / sum * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2, Math.max(0, sweep - set.getSliceSpace()), false, paint);
            angle += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawHole && transparentCircleRadius > holeRadius) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
        }
        if (drawHole && !holeTransparent) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, inner, paint);
        }
        if (set.isDrawValuesEnabled()) {
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            angle = rotationAngle;
            // This stub writes only the values, at the middle of the ring; it never draws the x
            // labels that MPAndroidChart writes on the slices.
            for (Entry e : entries) {
                float sweep = 360f * e.getVal() / sum;
                double a = Math.toRadians(angle + sweep / 2);
                String text = usePercentValues ? String.format("%.1f %%", e.getVal() / sum * 100) : String.valueOf(e.getVal());
                canvas.drawText(text, cx + (float) Math.cos(a) * mid, cy + (float) Math.sin(a) * mid, paint);
                angle += sweep;
            }
        }
    }
}
