/*
 * Plots a window of count consecutive points from data, starting at index start, as a polyline
 * across equal-width columns. setData and setDateSection choose count and the first index, and
 * both go through show. show clamps start, reports the window and repaints. The drag path in
 * onTouchEvent also calls show, while a tap that never passed the touch slop is turned into a
 * point index instead. onDraw scales the window's b() values, together with the goal's b() if
 * there is one, into the band between two text heights from the top and two from the bottom.
 */
package com.solbevio.code.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.v;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend line over a window of the points (value b(), label a(), date e() "yyyy-MM-dd"): the newest
 * VISIBLE points at first, or the section set by setDateSection. A horizontal drag moves the window
 * one point per column width; every new window is reported to EdgeImp as inclusive indices
 * {first, last}. A tap on a column reports that point's index to PointImp. An optional goal draws
 * as a dashed line.
 */
public class SuitLines extends View {
    public interface PointImp {
        void onPointClick(int index);
    }

    public interface EdgeImp {
        void onDateSectionChanged(int[] dateSection);
    }

    /**
     * Window size used by setData. setDateSection can replace it with any size of 1 or more.
     */
    private static final int VISIBLE = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final int touchSlop;
    private List<v> data = new ArrayList<>();
    private v goal;
    /**
     * start is the index of the first visible point. count is the window size, which can exceed
     * data.size() and is then cut at the end of the data.
     */
    private int start, count = VISIBLE;
    /**
     * downX is the x of the ACTION_DOWN. dragged is the part of the drag already turned into whole
     * column steps. moved records that the gesture passed the touch slop.
     */
    private float downX, dragged;
    private boolean moved;
    private PointImp pointImp;
    private EdgeImp edgeImp;

    public SuitLines(Context context) {
        this(context, null);
    }

    public SuitLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * dp);
    }

    public void setPointImp(PointImp pointImp) {
        this.pointImp = pointImp;
    }

    public void setEdgeImp(EdgeImp edgeImp) {
        this.edgeImp = edgeImp;
    }

    /** A null goal removes the goal line. */
    public void setGoalUnit(v goal) {
        this.goal = goal;
        invalidate();
    }

    public void setData(List<v> data, String type) {
        this.data = data;
        count = VISIBLE;
        // Shows the newest points. With 10 points, show(3) displays indices 3..9. With 4 points,
        // the negative first index clamps to 0.
        show(data.size() - VISIBLE);
    }

    /** Shows points from..to (inclusive); indices out of range are clamped. */
    public void setDateSection(int from, int to) {
        // from is clamped into [0, size-1]. If data is empty this still yields 0.
        from = Math.max(0, Math.min(from, data.size() - 1));
        // to is capped at the last index and raised to at least from. With 10 points, from 2 and
        // to 20 give count 8, covering 2..9. An empty list gives count 1.
        count = Math.max(1, Math.max(from, Math.min(to, data.size() - 1)) - from + 1);
        show(from);
    }

    private void show(int first) {
        // Clamping keeps the window inside the data. If count exceeds the size, size-count is
        // negative and start becomes 0.
        start = Math.max(0, Math.min(first, data.size() - count));
        if (edgeImp != null && !data.isEmpty()) {
            // Reports inclusive bounds. With size 10, count 7 and start 3, this sends {3, 9}.
            // Nothing is reported while data is empty.
            edgeImp.onDateSectionChanged(new int[]{start, Math.min(start + count, data.size()) - 1});
        }
        invalidate();
    }

    private float column() {
        // Column width depends on count, so a narrower section gives wider columns.
        return (float) getWidth() / count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragged = 0;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Once set, moved stays true for the rest of the gesture, and this is what stops
                // the later ACTION_UP from counting as a tap.
                if (Math.abs(dx) > touchSlop) moved = true;
                // Casting to int truncates toward zero, so only whole columns count. With 100px
                // columns, dx 250 gives 2 steps and dragged 200; dx 320 then gives (320-200)/100 =
                // 1.
                int steps = (int) ((dx - dragged) / column());
                if (moved && steps != 0) {
                    dragged += steps * column();
                    // Dragging right gives positive steps and moves the window to earlier points.
                    // show clamps it at either end.
                    show(start - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Index of the column under the finger. The check below drops taps beyond the last
                // drawn point when the data is shorter than count.
                int index = start + (int) (event.getX() / column());
                if (!moved && pointImp != null && index < Math.min(start + count, data.size())) {
                    pointImp.onPointClick(index);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int end = Math.min(start + count, data.size());
        if (end <= start) return;
        // min and max cover only the visible window, so the vertical scale changes as the window
        // moves.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = start; i < end; i++) {
            min = Math.min(min, data.get(i).b());
            max = Math.max(max, data.get(i).b());
        }
        // The goal is included in the range so its line always falls inside the plot band.
        if (goal != null) {
            min = Math.min(min, goal.b());
            max = Math.max(max, goal.b());
        }
        // text is the paint's text size. top and bottom leave two text heights of room for point
        // labels above the line and dates below it.
        float text = paint.getTextSize(), top = text * 2, bottom = getHeight() - text * 2;
        // range falls back to 1 when all values are equal, which keeps the divisions below
        // defined.
        float range = max > min ? max - min : 1;
        if (goal != null) {
            // Example: with top 30, bottom 170, min 60 and range 20, a goal of 70 gives y = 170 -
            // 140 * 10 / 20 = 100.
            float y = bottom - (bottom - top) * (goal.b() - min) / range;
            paint.setColor(0xFFFF8A3D);
            paint.setStrokeWidth(dp);
            paint.setPathEffect(new DashPathEffect(new float[]{6 * dp, 4 * dp}, 0));
            canvas.drawLine(0, y, getWidth(), y, paint);
            // The dash effect is cleared so the polyline is drawn solid. The alignment is restored
            // to CENTER afterwards because the point and date labels are centred on x.
            paint.setPathEffect(null);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(goal.a(), 2 * dp, y - text / 3, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        paint.setStrokeWidth(2 * dp);
        float lastX = 0, lastY = 0;
        for (int i = start; i < end; i++) {
            v point = data.get(i);
            // Each point sits in the middle of its column. With width 700 and count 7, the third
            // point is at x = 250.
            float x = column() * (i - start + 0.5f);
            // When all values are equal, every point is drawn at the vertical middle of the band.
            float y = max > min ? bottom - (bottom - top) * (point.b() - min) / range : (top + bottom) / 2;
            paint.setColor(0xFF2BA7E0);
            // Each segment joins the previous point to this one, so the first point gets only its
            // circle.
            if (i > start) canvas.drawLine(lastX, lastY, x, y, paint);
            canvas.drawCircle(x, y, 4 * dp, paint);
            paint.setColor(0xFF333333);
            canvas.drawText(point.a(), x, y - text * 0.8f, paint);
            String date = point.e();
            paint.setColor(0xFF999999);
            // For a "yyyy-MM-dd" string, substring(5, 10) keeps the "MM-dd" part. Shorter or null
            // dates are drawn as String.valueOf gives them.
            canvas.drawText(date != null && date.length() >= 10 ? date.substring(5, 10) : String.valueOf(date), x, getHeight() - text / 2, paint);
            lastX = x;
            lastY = y;
        }
    }
}
