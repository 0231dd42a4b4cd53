/*
 * Drives an indeterminate progress animation for a drawable. A ValueAnimator repeats 0 to 1
 * forever with linear timing. Each frame hands the value to the subclass's setProgress and then
 * asks the host to redraw through the Drawable.Callback. Subclasses supply reset, setProgress,
 * draw, alpha and color filter, while this class owns sizing, timing and the optional ImageView
 * whose visibility follows start and stop. setCallback must be called before the animator runs,
 * because invalidate goes through that callback.
 */
package com.solbevio.code.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public abstract class ProgressDelegate {
    private ImageView imageView;

    protected float strokeWidth;
    protected float ringInset;
    protected float width;
    protected float height;
    private long duration;

    private ValueAnimator animator;
    private Drawable.Callback callback;

    public ProgressDelegate(Context context, ImageView imageView) {
        this.imageView = imageView;
        readDimensions(context);
        setupAnimator();
    }

    /**
     * Sizes are in dp scaled by screen density: at density 2 the box is 112 px square, the stroke
     * 5 px and the ring inset 25 px. The 1333 ms duration is only stored here and reaches the
     * animator through setDuration.
     */
    private void readDimensions(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;

        width = 56.0f * density;
        height = 56.0f * density;

        strokeWidth = 2.5f * density;
        ringInset = 12.5f * density;
        duration = 1333;
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        // State is updated before the redraw is requested, so draw always sees the value of the
        // current frame.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
    }

    public abstract void reset();

    public abstract void setProgress(float time);

    public abstract void setAlpha(int alpha);

    public void setDuration(long duration) {
        this.duration = duration;
        animator.setDuration(this.duration);
    }

    protected void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public abstract void draw(Canvas canvas, Rect bounds);

    public abstract void setColorFilter(ColorFilter colorFilter);

    public void setCallback(Drawable.Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        // Clears the subclass's angles and then applies the stored duration, which the animator
        // receives nowhere else before starting.
        reset();
        setDuration(duration);
        animator.start();
    }

    public void stop() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    protected void invalidate() {
        callback.invalidateDrawable(null);
    }

    public float getRingInset() {
        return ringInset;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
