/*
 * Constructor-only subclass of BasePopup that forwards the context and adds nothing.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;

/** The project's popup base (BasePopup) under the name the food keyboard imports. */
public class BasePopupWindow extends BasePopup {
    public BasePopupWindow(Context context) {
        super(context);
    }
}
