/*
 * Constructor-only subclass of BasePopup; it passes the context up and adds no behaviour.
 */
package com.solbevio.code.view.base;

import android.content.Context;

import com.solbevio.code.view.dialog.BasePopup;

/** The project's popup base (BasePopup) under the name its popups import. */
public class CommonPopupWindow extends BasePopup {
    public CommonPopupWindow(Context context) {
        super(context);
    }
}
