/*
 * A three-position slider drawn from two bitmaps, a bar and a thumb. Touch events record whether a
 * drag is in progress and where the finger is. On release the finger x is snapped to state 0, 1 or
 * 2 by thirds of the bar width. onDraw places the thumb under the finger while dragging, and
 * otherwise at the left, middle or right for the state, reporting that state to the change
 * listener. setChecked sets the state from code.
 */
package com.solbevio.code.view.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.solbevio.code.R;

public class ThreeSwitchButton extends View implements View.OnTouchListener {

    private Context context;

    public ThreeSwitchButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ThreeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThreeSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private Bitmap barBitmap;
    private Bitmap buttonBitmap;
    /**
     * Finger x during a drag; onDraw reads it only while dragging is true.
     */
    private float thumbX;
    private float downX;
    private boolean dragging = false;
    /**
     * 0 = left, 1 = middle, 2 = right; onDraw chooses the thumb position from this when not
     * dragging.
     */
    private int state = 0;

    private AdapterView.OnItemClickListener onChangedListener;

    public void init() {
        barBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.three_switch_bar);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.three_switch_button);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // The bar is drawn lower than the thumb's top edge, so the thumb overhangs it.
        canvas.drawBitmap(barBitmap, 0, 10 + buttonBitmap.getHeight() / 2, paint);
        float newX = 0;
        if (dragging) {
            // Past the bar's right end the thumb is pinned there; otherwise it is centred on the
            // finger.
            if (thumbX > barBitmap.getWidth()) {
                newX = barBitmap.getWidth() - buttonBitmap.getWidth();
            } else {
                newX = thumbX - (buttonBitmap.getWidth() / 2);
            }

        } else if (state == 2) {
            newX = barBitmap.getWidth() - buttonBitmap.getWidth();
            if (onChangedListener != null) {
                // Runs on every redraw while not dragging, so the listener can be told the same
                // state more than once; the state is passed as both position and id.
                onChangedListener.onItemClick(null, this, 2, 2);
            }
        } else if (state == 0) {
            newX = 0;
            if (onChangedListener != null) {
                onChangedListener.onItemClick(null, this, 0, 0);
            }
        } else if (state == 1) {
            newX = barBitmap.getWidth() / 2 - buttonBitmap.getWidth() / 2;
            if (onChangedListener != null) {
                onChangedListener.onItemClick(null, this, 1, 1);
            }
        }
        // Clamps the thumb inside the bar whichever branch set newX.
        if (newX < 0) {
            newX = 0;
        } else if (newX > barBitmap.getWidth() - buttonBitmap.getWidth()) {
            newX = barBitmap.getWidth() - buttonBitmap.getWidth();
        }
        canvas.drawBitmap(buttonBitmap, newX, 11, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = barBitmap.getWidth();
        int height = buttonBitmap.getHeight();
        // The width is at least three thumbs wide so the three stops never overlap.
        if (width < buttonBitmap.getWidth() * 3) {
            width = buttonBitmap.getWidth() * 3;
        }
        height += 20;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches right of the bar or below the view are declined; returning false means
                // the later move and up events do not arrive here.
                if (event.getX() > barBitmap.getWidth() || event.getY() > this.getMeasuredHeight()) {
                    return false;
                }
                dragging = true;
                downX = event.getX();
                thumbX = downX;
                break;

            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                // Integer thirds: with a 300-pixel bar, a release at x ≥ 200 gives state 2, x ≤
                // 100 gives state 0, and anything between gives state 1.
                if (event.getX() >= barBitmap.getWidth() * 2 / 3) {
                    thumbX = barBitmap.getWidth() - buttonBitmap.getWidth();
                    state = 2;
                } else if (event.getX() <= barBitmap.getWidth() / 3) {
                    thumbX = 0;
                    state = 0;
                } else {
                    thumbX = barBitmap.getWidth() / 2 - buttonBitmap.getWidth() / 2;
                    state = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void setChecked(int check) {
        // Values other than 0, 1 and 2 leave thumbX as it is but are still stored as the state.
        if (check == 2) {
            thumbX = barBitmap.getWidth() - buttonBitmap.getWidth();
        } else if (check == 0) {
            thumbX = 0;
        } else if (check == 1) {
            thumbX = barBitmap.getWidth() / 2;
        }
        state = check;
        invalidate();
    }

    /**
     * The listener receives a null parent, this view, and the state as both position and id.
     */
    public void setOnChangedListener(AdapterView.OnItemClickListener listener) {
        onChangedListener = listener;
    }
}
