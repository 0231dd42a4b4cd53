/*
 * Constructor-only subclass of BaseDialog: all behaviour is inherited and the context is just
 * passed up.
 */
package com.solbevio.code.view.base;

import android.content.Context;

import com.solbevio.code.view.dialog.BaseDialog;

/** The project's dialog base under its other name: content, show/dismiss and the click listener come from BaseDialog. */
public class CommonDialog extends BaseDialog {
    public CommonDialog(Context context) {
        super(context);
    }
}
