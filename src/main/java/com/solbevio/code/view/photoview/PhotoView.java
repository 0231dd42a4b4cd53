/*
 * Drives an ImageView in MATRIX scale type through one Matrix, which fit, onScale and onTouchEvent
 * all change. fit resets it to a centre-crop whenever the image or the view size changes and
 * records that scale as baseScale. Pinch zoom scales it around the fingers' focus, clamped to
 * baseScale through 4 times baseScale, and one-finger drags translate it. After every change,
 * keepCovered shifts the image so no gap shows at the view's edges.
 */
package com.solbevio.code.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView the user can pinch to zoom (1x to 4x of the centre-crop fit) and drag, e.g. to frame
 * a photo before a comparison picture is captured. A new image starts centre-cropped.
 */
public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale of the centre-crop fit; it is also the lower bound for zoom.
     */
    private float baseScale = 1f;
    /**
     * Last pointer position, used to turn each move into a drag delta.
     */
    private float lastX, lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // matrix is still null when ImageView's constructor calls setImageDrawable before this
        // class's fields are set. A width of 0 means there is no layout yet, and onSizeChanged
        // runs fit again later.
        if (matrix == null || d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) return;
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // The larger ratio makes the image cover the view: a 1000x500 image in a 500x500 view gets
        // 1.0 and is shifted 250 px left to centre it.
        baseScale = Math.max((float) getWidth() / dw, (float) getHeight() / dh);
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return false;
        // The detector sees every event so it can start and track a pinch.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            // When the first pointer lifts, the one that remains is at index 1 of this event, so
            // the drag continues from it without a jump.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            keepCovered();
        }
        // Keeps a parent, such as a scroll container, from taking over the gesture while the image
        // is touched.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] values = new float[9];
        matrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        // Example: baseScale 1, current 3.5 and factor 1.5 would give 5.25, which is clamped to 4;
        // postScale by 4/3.5 then lands on exactly 4x around the focus point.
        float target = Math.max(baseScale, Math.min(baseScale * 4, current * detector.getScaleFactor()));
        matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
        keepCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep sending onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Shifts the image back so it still covers the whole view after a drag or zoom. */
    private void keepCovered() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // Pulls back whichever edge left a gap: a left edge past 0 moves the image left, otherwise
        // a right edge short of the width moves it right.
        float dx = r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
