/*
 * Custom-drawn toggle whose state lives in one boolean. A tap goes through performClick, which
 * flips the boolean and notifies the listener. onMeasure and onDraw pick the on or off bitmap from
 * that boolean, and fall back to shapes in resource colours when no bitmap is set.
 */
package com.solbevio.code.view.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.R;

/**
 * On/off switch. A tap flips it and reports the new state to the OnChangedListener; setChecked
 * only shows a state. It draws the on/off background and thumb images given to it, or, without
 * them, a coloured track with a white thumb.
 */
public class SwitchButton extends View {

    public interface OnChangedListener {
        void onChanged(SwitchButton view, boolean checked);
    }

    /**
     * All optional; null means the drawn fallback is used for that part.
     */
    private Bitmap onBg, offBg, thumb;
    private boolean checked;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnBgRes(int res) {
        onBg = BitmapFactory.decodeResource(getResources(), res);
        // The background bitmap sets the measured size, so a new one needs a layout pass, not just
        // a redraw.
        requestLayout();
    }

    public void setOfBgRes(int res) {
        offBg = BitmapFactory.decodeResource(getResources(), res);
        requestLayout();
    }

    public void setBtBgRes(int res) {
        thumb = BitmapFactory.decodeResource(getResources(), res);
        // The thumb is scaled to the view's height and so never changes the view's size; a redraw
        // is enough.
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        // Does not call the listener, so code can restore a saved state without it being reported
        // as a user change.
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before notifying, so the listener receives the new state;
        // super.performClick then runs any ordinary click listener.
        setChecked(!checked);
        if (listener != null) listener.onChanged(this, checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bg = checked ? onBg : offBg;
        float d = getResources().getDisplayMetrics().density;
        // Without a bitmap the default is 52 by 32 dp, for example 104 by 64 px at density 2;
        // resolveSize lets an exact or smaller parent spec win.
        setMeasuredDimension(resolveSize(bg != null ? bg.getWidth() : (int) (52 * d), widthMeasureSpec),
                resolveSize(bg != null ? bg.getHeight() : (int) (32 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        Bitmap bg = checked ? onBg : offBg;
        rect.set(0, 0, w, h);
        if (bg != null) {
            canvas.drawBitmap(bg, null, rect, paint);
        } else {
            paint.setColor(getResources().getColor(checked ? R.color.switch_on : R.color.switch_off));
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        }
        // The thumb is as tall as the switch and sits at its right end when on.
        float tw = thumb != null ? (float) thumb.getWidth() * h / thumb.getHeight() : h;
        // Example: w 120, h 64 and a thumb bitmap of 60 by 40 give tw 96, so when on the thumb is
        // drawn from x 24 to 120.
        float x = checked ? w - tw : 0;
        if (thumb != null) {
            rect.set(x, 0, x + tw, h);
            canvas.drawBitmap(thumb, null, rect, paint);
        } else {
            paint.setColor(0xFFFFFFFF);
            // The drawn thumb is a circle inset 2 dp inside the track's height.
            canvas.drawCircle(x + h / 2f, h / 2f, h / 2f - 2 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
