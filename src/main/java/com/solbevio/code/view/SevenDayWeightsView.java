/*
 * View that draws a small line chart from a date-keyed map. setData copies labels and values into
 * two parallel lists and redraws. onDraw spaces them in equal columns and scales the non-null
 * values between the lowest and highest it finds.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mean weight of each of the last days: one column per "yyyy-MM-dd" key in date order, labelled
 * "MM-dd". Days with a value get a dot with the value above it, joined by a line; null days stay empty.
 */
public class SevenDayWeightsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final ArrayList<String> days = new ArrayList<>();
    private final ArrayList<Float> values = new ArrayList<>();

    public SevenDayWeightsView(Context context) {
        this(context, null);
    }

    public SevenDayWeightsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * dp);
        paint.setStrokeWidth(2 * dp);
    }

    public void setData(TreeMap<String, Float> data) {
        days.clear();
        values.clear();
        for (Map.Entry<String, Float> e : data.entrySet()) {
            // Keys longer than five characters lose their first five, so a "yyyy-MM-dd" key shows
            // as "MM-dd", while shorter keys are shown whole. TreeMap iterates in string order,
            // which is date order for that key format.
            days.add(e.getKey().length() > 5 ? e.getKey().substring(5) : e.getKey());
            values.add(e.getValue());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = days.size();
        if (n == 0) return;
        float text = paint.getTextSize(), column = (float) getWidth() / n;
        float top = text * 2, bottom = getHeight() - text * 2;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Float v : values) {
            if (v != null) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // If every value is equal or only one is present, range falls back to 1 and the dots sit
        // midway between top and bottom.
        float range = max > min ? max - min : 1;
        float lastX = -1, lastY = 0;
        for (int i = 0; i < n; i++) {
            float x = column * (i + 0.5f);
            paint.setColor(0xFF999999);
            canvas.drawText(days.get(i), x, getHeight() - text / 2, paint);
            Float v = values.get(i);
            if (v == null) continue;
            // With values from 70 to 72 and 200 px between top and bottom, 71 is drawn 100 px
            // above the bottom.
            float y = max > min ? bottom - (bottom - top) * (v - min) / range : (top + bottom) / 2;
            paint.setColor(0xFF2BA7E0);
            // lastX starts at -1, so the first dot draws no line. A null day is skipped without
            // resetting it, so the line bridges the gap.
            if (lastX >= 0) canvas.drawLine(lastX, lastY, x, y, paint);
            canvas.drawCircle(x, y, 4 * dp, paint);
            paint.setColor(0xFF333333);
            // String.format without a locale uses the device default, so some locales show a
            // decimal comma.
            canvas.drawText(String.format("%.1f", v), x, y - text * 0.8f, paint);
            lastX = x;
            lastY = y;
        }
    }
}
