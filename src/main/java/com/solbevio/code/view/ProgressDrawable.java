/*
 * Adapts a ProgressDelegate to the Drawable and Animatable interfaces. Drawing, alpha, color
 * filter and start/stop are forwarded to the delegate, and the delegate's redraw requests come
 * back through a private callback that invalidates this drawable.
 */
package com.solbevio.code.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable implements Animatable {

    private ProgressDelegate delegate;

    public ProgressDrawable(ProgressDelegate delegate) {
        this.delegate = delegate;
        this.delegate.setCallback(callback);
    }

    /**
     * Field initializers run before the constructor body, so the delegate receives a non-null
     * callback. The Drawable argument is ignored and requests always target this drawable.
     */
    private final Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };

    @Override
    public void draw(Canvas canvas) {
        delegate.draw(canvas, getBounds());
    }

    @Override
    public int getIntrinsicHeight() {
        // Truncating and adding one keeps the size at least the delegate's float height; 56 dp at
        // density 1.5 is 84.0 and reports 85.
        return (int) (delegate.getHeight() + 1);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (delegate.getWidth() + 1);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        delegate.setColorFilter(cf);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void stop() {
        delegate.stop();
    }
}
