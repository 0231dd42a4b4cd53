/*
 * Sets up a PopupWindow with a translucent dark background that takes focus and closes on a touch
 * outside it. The input method settings let a soft keyboard open with the window resizing above
 * it.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup extends PopupWindow {
    protected Context context;

    public BasePopup(Context context) {
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0x7E000000));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
