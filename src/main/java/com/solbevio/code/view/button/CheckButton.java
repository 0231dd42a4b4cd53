/*
 * Centred, clickable text button whose label, text colour and background all switch together on
 * one bound flag, which isBound also reports.
 */
package com.solbevio.code.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solbevio.code.R;

/**
 * Bind/unbind button of a third-party login (0 qq, 1 sina, 2 weixin). Unbound it offers "Bind" in
 * the platform's colour; bound it offers "Unbind" in grey.
 */
public class CheckButton extends TextView {
    /**
     * Indexed by the platform argument, so only 0, 1 and 2 are valid there; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PLATFORM_COLORS = {R.color.check_button_qq, R.color.check_button_sina, R.color.check_button_weixin};
    private boolean bound;

    public CheckButton(Context context) {
        this(context, null);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setThirdLoginBoundState(boolean bound, int platform) {
        this.bound = bound;
        setText(bound ? R.string.check_button_unbind : R.string.check_button_bind);
        setTextColor(getResources().getColor(bound ? R.color.check_button_bound_text : R.color.common_title_text));
        // The platform only matters while unbound; when bound, every platform shares the same
        // grey.
        setBackgroundColor(getResources().getColor(bound ? R.color.check_button_bound : PLATFORM_COLORS[platform]));
    }

    public boolean isBound() {
        return bound;
    }
}
