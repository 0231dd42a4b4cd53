package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart v2's LineChart (renderer, not served): draws the data set as a line with circles. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawData(Canvas canvas) {
        LineDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        List<String> xVals = data.getXVals();
        // Only TOP puts the labels above the area here; every other position, BOTH_SIDED and the
        // inside ones included, draws them below, unlike MPAndroidChart.
        float labelHeight = xAxis.isDrawLabelsEnabled() ? xAxis.getTextSize() * 1.5f : 0;
        float inset = Math.max(set.getCircleSize(), set.getLineWidth()) * density + 2;
        RectF area = new RectF(getPaddingLeft() + inset, getPaddingTop() + inset + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelHeight : 0),
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset - (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? 0 : labelHeight));
        int count = Math.max(xVals.size(), entries.get(entries.size() - 1).getXIndex() + 1);
        float min = data.getYMin(), max = data.getYMax(), range = max > min ? max - min : 1f;
        float[] xs = new float[entries.size()], ys = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            xs[i] = area.left + (count > 1 ? area.width() * e.getXIndex() / (count - 1) : area.width() / 2);
            ys[i] = area.bottom - area.height() * (max > min ? (e.getVal() - min) / range : 0.5f) * phase;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(240, 240, 240));
        if (drawGridBackground) canvas.drawRect(area, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        if (drawBorders) canvas.drawRect(area, paint);
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        // In this stub the y axes draw at most a left line: no y labels, no y grid and nothing on
        // the right, unlike MPAndroidChart.
        if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        if (xAxis.isDrawGridLinesEnabled()) for (float x : xs) canvas.drawLine(x, area.top, x, area.bottom, paint);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor(0));
        for (int i = 1; i < xs.length && set.getLineWidth() > 0; i++) canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < xs.length && set.getCircleSize() > 0; i++) {
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(xs[i], ys[i], set.getCircleSize() * density, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(set.getCircleColorHole());
                canvas.drawCircle(xs[i], ys[i], set.getCircleSize() * density / 2, paint);
            }
        }
        if (xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? area.top - inset - labelHeight / 3 : area.bottom + inset + labelHeight * 0.8f;
            // This stub draws every x label however tight, where MPAndroidChart skips labels that
            // would overlap.
            for (int i = 0; i < xVals.size(); i++) {
                canvas.drawText(xVals.get(i), area.left + (count > 1 ? area.width() * i / (count - 1) : area.width() / 2), y, paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * density);
            for (int i = 0; i < xs.length; i++) canvas.drawText(String.valueOf(entries.get(i).getVal()), xs[i], ys[i] - inset, paint);
        }
    }
}
