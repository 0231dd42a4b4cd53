/*
 * Implements Checkable by mapping the checked flag onto the view's selected state and a bold or
 * normal typeface. A parent that checks Checkable children, such as a ListView in choice mode, can
 * therefore drive it.
 */
package com.solbevio.code.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * TextView with a checked (selected) style: bold text and the selected drawable state, so colour
 * and background selectors of the layout follow it.
 */
public class CustomTextView extends TextView implements Checkable {
    private boolean checked;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Sets the selected state rather than a checked state, so selectors must use
        // state_selected to follow it.
        setSelected(checked);
        // Derives from the current typeface, keeping its family; the style is replaced each time,
        // so an italic style is dropped when checked changes.
        setTypeface(Typeface.create(getTypeface(), checked ? Typeface.BOLD : Typeface.NORMAL));
    }

    /** A style of the current typeface: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
    public void setTypeface(int style) {
        setTypeface(getTypeface(), style);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
