/*
 * Draws an underline under a checked tab that grows out from the centre over several frames.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Tab button: when checked, a line in the text colour slides in under the text (unless the
 * line tag is switched off).
 */
public class AnimaRadioButton extends RadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawLineTag = true;
    private float lineProgress;

    public AnimaRadioButton(Context context) {
        this(context, null);
    }

    public AnimaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the radio circle so only the text shows.
        setButtonDrawable(null);
    }

    public void setDrawLineTag(boolean drawLineTag) {
        this.drawLineTag = drawLineTag;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // A change of state restarts the underline from zero.
        if (checked != isChecked()) lineProgress = 0;
        super.setChecked(checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawLineTag || !isChecked()) return;
        lineProgress = Math.min(1f, lineProgress + 0.2f);
        // Each frame adds 0.2, so the line is full after five frames. At full progress it spans
        // the middle half of the width, 50 to 150 on a 200-pixel button, and is 3dp tall at the
        // bottom.
        float half = getWidth() / 4f * lineProgress, h = 3 * getResources().getDisplayMetrics().density;
        paint.setColor(getCurrentTextColor());
        canvas.drawRect(getWidth() / 2f - half, getHeight() - h, getWidth() / 2f + half, getHeight(), paint);
        // Redraws on the next frame until the line is full.
        if (lineProgress < 1f) postInvalidateOnAnimation();
    }
}
