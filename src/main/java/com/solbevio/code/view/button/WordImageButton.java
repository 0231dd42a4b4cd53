/*
 * Image button that paints its content description as centred text. Measuring and drawing both
 * read the description each time, so changing it and then requesting a layout updates the word.
 */
package com.solbevio.code.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * Image button without art of its own: it shows its content description as its word (in
 * android:textColor, white by default), so the word hides and shows with the button.
 */
public class WordImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context) {
        this(context, null);
    }

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:textColor is read from the XML attributes; if it is missing, the text is
        // white.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        paint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        // Fixed at 14 sp and converted with the display metrics, so it follows the user's font
        // scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence word = getContentDescription();
        // The width is the word's width plus padding, or padding alone when there is no
        // description, and is then raised to at least the suggested minimum, which comes from the
        // background or minWidth.
        int w = getPaddingLeft() + getPaddingRight() + (word == null ? 0 : (int) Math.ceil(paint.measureText(word.toString())));
        int h = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(paint.getFontSpacing());
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            Paint.FontMetrics m = paint.getFontMetrics();
            // Centres the glyphs vertically: with ascent -30 and descent 8, the baseline sits 11
            // px below the middle.
            canvas.drawText(word.toString(), getWidth() / 2f, getHeight() / 2f - (m.ascent + m.descent) / 2, paint);
        }
    }
}
