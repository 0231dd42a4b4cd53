/*
 * Keeps a pixel offset and the step value derived from it. Drags and fling frames both go through
 * scrollByPixels, which clamps the offset to the range, rounds it to a step and reports changes.
 * When a touch ends slowly, or when a Scroller fling driven from computeScroll finishes,
 * finishScrolling snaps the offset to the exact step and reports the end. onDraw draws only the
 * ticks near the window around the centre line.
 */
package com.solbevio.code.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * Horizontal ruler scrolled by dragging or flinging. Its position is a whole number of steps:
 * mode 0 (default) has 10 steps per unit, so 655 means 65.5; mode 1 has one step per unit.
 * The centre line marks the value; each change of step is reported through onChanged.
 */
public class RulerWheel extends View {
    public interface OnWheelScrollListener {
        void onScrollingStarted(RulerWheel wheel);

        void onChanged(RulerWheel wheel, int oldValue, int newValue);

        void onScrollingFinished(RulerWheel wheel);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * 10 dp per step, in pixels.
     */
    private final float stepWidth;
    private OnWheelScrollListener listener;
    private VelocityTracker tracker;
    private int ratio = 10;
    /**
     * In steps; 2000 is 200.0 in mode 0 until setValue gives a range.
     */
    private int maxValue = 2000;
    /** Offset in pixels from step 0 to the centre line. */
    private float offset;
    private int value;
    private float lastX;

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        stepWidth = 10 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 1: whole units; anything else: tenths. */
    public void setMode(int mode) {
        // Does not rescale value or maxValue, so setValue must follow a mode change to put both in
        // the new steps.
        ratio = mode == 1 ? 1 : 10;
    }

    public int getRatio() {
        return ratio;
    }

    /** Value and maximum in units; the ruler holds them as steps. */
    public void setValue(float value, float max) {
        // Example in mode 0: setValue(65.5f, 150) gives maxValue 1500 and value 655, and the
        // offset then puts step 655 under the centre line.
        maxValue = Math.round(max * ratio);
        this.value = clamp(Math.round(value * ratio));
        offset = this.value * stepWidth;
        // Stops any running fling so it cannot move the ruler off the new value.
        scroller.forceFinished(true);
        invalidate();
    }

    /** Current position in steps. */
    public int getValue() {
        return value;
    }

    public void setScrollingListener(OnWheelScrollListener listener) {
        this.listener = listener;
    }

    private int clamp(int v) {
        return Math.max(0, Math.min(maxValue, v));
    }

    /** Moves the ruler by dx pixels (positive: towards larger values) and reports a step change. */
    void scrollByPixels(float dx) {
        // Clamping to 0 through maxValue steps makes a drag past either end stop there.
        offset = Math.max(0, Math.min(maxValue * stepWidth, offset + dx));
        // Rounds to the nearest step: with stepWidth 20 px, an offset of 13 109 px is 655.45 steps
        // and gives 655.
        int newValue = clamp(Math.round(offset / stepWidth));
        if (newValue != value) {
            int old = value;
            value = newValue;
            if (listener != null) listener.onChanged(this, old, newValue);
        }
        invalidate();
    }

    private void finishScrolling() {
        // Snaps to the last reported step so the ruler never rests between ticks.
        offset = value * stepWidth;
        invalidate();
        if (listener != null) listener.onScrollingFinished(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onScrollingStarted(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx and raises the value, since the scale
                // slides under a fixed centre line.
                scrollByPixels(lastX - event.getX());
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                tracker.computeCurrentVelocity(1000);
                int vx = (int) tracker.getXVelocity();
                tracker.recycle();
                tracker = null;
                // Slow releases snap at once; faster ones fling with the velocity inverted so the
                // direction matches dragging.
                if (Math.abs(vx) > 300) {
                    // The fling starts at x 0, so lastX is reset to measure its per-frame deltas.
                    lastX = 0;
                    // These wide bounds do not stop the ruler; scrollByPixels clamps the offset at
                    // the ends.
                    scroller.fling(0, 0, -vx, 0, -100000, 100000, 0, 0);
                    invalidate();
                } else {
                    finishScrolling();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called by the framework on each redraw; does nothing while no fling runs.
        if (scroller.isFinished()) return;
        scroller.computeScrollOffset();
        // Feeds only the distance moved since the last frame.
        scrollByPixels(scroller.getCurrX() - lastX);
        lastX = scroller.getCurrX();
        // Finishing only once the scroller ends keeps onScrollingFinished to one call per fling.
        if (scroller.isFinished()) finishScrolling(); else postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float centre = w / 2f;
        // One extra step on each side draws ticks that are partly off-screen; clamping keeps ticks
        // below 0 and past the maximum undrawn.
        int first = clamp((int) ((offset - centre) / stepWidth) - 1);
        int last = clamp((int) ((offset + centre) / stepWidth) + 1);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        for (int i = first; i <= last; i++) {
            // Step i sits i steps from step 0, shifted so the current offset falls on the centre.
            float x = centre + i * stepWidth - offset;
            // Mode 0 labels every 10th step, one per whole unit; mode 1 labels every 5th unit. For
            // example, step 650 in mode 0 draws the label 65.
            boolean major = i % ratio == 0 && (ratio > 1 || i % 5 == 0);
            canvas.drawLine(x, 0, x, h * (major ? 0.45f : 0.25f), paint);
            if (major) canvas.drawText(String.valueOf(i / ratio), x, h * 0.45f + paint.getTextSize() * 1.2f, paint);
        }
        paint.setColor(Color.rgb(0x2B, 0xA7, 0xE0));
        paint.setStrokeWidth(4);
        canvas.drawLine(centre, 0, centre, h * 0.6f, paint);
    }
}
