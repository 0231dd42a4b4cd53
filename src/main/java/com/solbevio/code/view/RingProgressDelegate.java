/*
 * Draws a spinning ring of three overlapping arcs in white at one-third, two-thirds and full
 * alpha, all starting at the same angle with different sweeps. In each animator cycle the arc's
 * end first moves 288 degrees ahead and then its start catches up by the same amount, with the
 * sweeps tracing the gap between them. On each repeat the listener saves the angles as the next
 * base and advances a five-step counter that turns the whole canvas.
 */
package com.solbevio.code.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class RingProgressDelegate extends ProgressDelegate {
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    private final Paint paint = new Paint();
    private final RectF arcBounds = new RectF();

    private float sweepCount;

    private float rotation;
    private float groupRotation;

    private float startAngle;
    private float previousStartAngle;

    private float endAngle;
    private float previousEndAngle;

    private float previousGroupRotation;

    private float strokeInset;

    private float firstSweep;
    private float secondSweep;
    private float thirdSweep;

    private int firstColor;
    private int secondColor;
    private int thirdColor;

    public RingProgressDelegate(Context context, ImageView imageView) {
        super(context, imageView);
        // This private setupAnimator is separate from the parent's. It runs after the superclass
        // constructor has read the sizes and after this class's field initializers, so paint and
        // getStrokeWidth are ready.
        setupAnimator();
        addAnimatorListener(animatorListener);
    }

    /**
     * Keeps the colour bytes and divides the alpha byte by three with integer division, so
     * Color.WHITE gets alpha 85; twoThirdsAlpha multiplies by two first and gives 170.
     */
    private int oneThirdAlpha(int colorForAnimation) {
        return ((colorForAnimation >> 24) & 0xff) / 3 << 24
                | ((colorForAnimation >> 16) & 0xff) << 16
                | ((colorForAnimation >> 8) & 0xff) << 8
                | (colorForAnimation & 0xff);
    }

    private int twoThirdsAlpha(int colorForAnimation) {
        return ((colorForAnimation >> 24) & 0xff) * 2 / 3 << 24
                | ((colorForAnimation >> 16) & 0xff) << 16
                | ((colorForAnimation >> 8) & 0xff) << 8
                | (colorForAnimation & 0xff);
    }

    private void setupAnimator() {
        firstColor = oneThirdAlpha(Color.WHITE);
        secondColor = twoThirdsAlpha(Color.WHITE);
        thirdColor = Color.WHITE;

        paint.setAntiAlias(true);
        paint.setStrokeWidth(getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The inset comes from the intrinsic size, not from the bounds given to draw, so larger
        // bounds keep the same margin and draw a larger ring.
        computeInset((int) getWidth(), (int) getHeight());
    }

    private void saveAngles() {
        previousStartAngle = startAngle;
        previousEndAngle = endAngle;
        previousGroupRotation = groupRotation;
    }

    private void resetState() {
        previousStartAngle = 0;
        previousEndAngle = 0;
        previousGroupRotation = 0;

        startAngle = 0;
        endAngle = 0;
        groupRotation = 0;

        firstSweep = 0.1f;
        secondSweep = 0.1f;
        thirdSweep = 0.1f;
    }

    private final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            saveAngles();
            // The end is snapped to the start so that the new cycle grows a fresh arc from where
            // the last one closed. sweepCount then cycles from 0 to 4.
            endAngle = startAngle;
            sweepCount = (sweepCount + 1) % 5;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            sweepCount = 0;
        }
    };

    @Override
    public void reset() {
        resetState();
    }

    @Override
    public void setProgress(float time) {
        // First half: the arc's end moves ahead; second half: the start follows it
        if (time <= 0.5f) {
            // At time 0.5 the interpolation reaches 1, so on the first cycle endAngle is 288 and
            // length is -288. relativeInput is then 1, where both curves meet the linear one, so
            // the sweeps are 288, 252 and 180. For shorter arcs the decelerate term stretches the
            // first sweep and the accelerate term shrinks the third.
            endAngle = previousEndAngle + fastOutSlowInInterpolator.getInterpolation(time / 0.5f) * 288f;
            // Gaps within 0.1 of zero become 0.1, so drawArc never gets a zero sweep.
            float length = Math.abs(startAngle - endAngle) > 0.1f ? startAngle - endAngle : 0.1f;
            float absLength = Math.abs(length);
            float relativeInput = absLength / 288f;
            float accelerateDiff = accelerateInterpolator.getInterpolation(relativeInput) - linearInterpolator.getInterpolation(relativeInput);
            float decelerateDiff = decelerateInterpolator.getInterpolation(relativeInput) - linearInterpolator.getInterpolation(relativeInput);
            firstSweep = -length * (1 + decelerateDiff);
            secondSweep = -length * (0.875f);
            thirdSweep = -length * (0.625f) * (1 + accelerateDiff);
        }
        if (time > 0.5f) {
            startAngle = previousStartAngle + fastOutSlowInInterpolator.getInterpolation((time - 0.5f) / 0.5f) * 288f;
            float length = Math.abs(startAngle - endAngle) > 0.1f ? startAngle - endAngle : 0.1f;
            float absLength = Math.abs(length);
            // Each arc keeps its full share until the shrinking gap drops below that share. Above
            // 252 degrees only the first arc tracks the gap. Between 180 and 252 the second arc
            // tracks it, and below 180 only the third does.
            if (absLength > 288 * 0.875f) {
                firstSweep = -length;
                secondSweep = 288 * (0.875f);
                thirdSweep = 288 * (0.625f);
            } else if (absLength > 288 * 0.625f) {
                firstSweep = 0.1f;
                secondSweep = -length;
                thirdSweep = 288 * (0.625f);
            } else {
                firstSweep = 0.1f;
                secondSweep = 0.1f;
                thirdSweep = -length;
            }
        }
        // sweepCount is a float, so sweepCount / 5 is not truncated and the term equals 216 times
        // sweepCount; a count of 2 at time 0.5 gives 108 + 432 = 540 degrees.
        rotation = 216 * time + 216 * 5 * (sweepCount / 5);
        groupRotation = previousGroupRotation + 90 * time;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    public void computeInset(int width, int height) {
        float minEdge = Math.min(width, height);

        // With no ring inset, or a negative size, only half the stroke rounded up is inset.
        // Otherwise the ring's radius equals ringInset at the intrinsic size: 28 dp minus 12.5 dp
        // leaves 15.5 dp on each side.
        if (getRingInset() <= 0 || minEdge < 0) {
            strokeInset = (float) Math.ceil(getStrokeWidth() / 2.0f);
        } else {
            strokeInset = minEdge / 2.0f - getRingInset();
        }
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        int saveCount = canvas.save();
        final float x = bounds.exactCenterX(), y = bounds.exactCenterY();
        // The rotation is about the bounds' centre and is undone by restoreToCount, so later
        // drawing on the canvas is not turned.
        canvas.rotate(rotation, x, y);

        RectF arcRect = arcBounds;

        arcRect.set(bounds);
        arcRect.inset(strokeInset, strokeInset);

        // The arcs are drawn in order of rising alpha, so where they overlap the more opaque arc
        // lies on top.
        paint.setColor(firstColor);
        canvas.drawArc(arcRect, startAngle, firstSweep, false, paint);

        paint.setColor(secondColor);
        canvas.drawArc(arcRect, startAngle, secondSweep, false, paint);

        paint.setColor(thirdColor);
        canvas.drawArc(arcRect, startAngle, thirdSweep, false, paint);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidate();
    }
}
