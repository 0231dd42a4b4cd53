/*
 * Constructor-only subclass of BaseDialog that forwards the context and adds nothing else.
 */
package com.solbevio.code.view.base;

import android.content.Context;

import com.solbevio.code.view.dialog.BaseDialog;

/** The project's dialog base under another name (used by the trend detail dialog). */
public class SimpleDialog extends BaseDialog {
    public SimpleDialog(Context context) {
        super(context);
    }
}
