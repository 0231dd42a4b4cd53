/*
 * TipDialog subclass that adds one hook, so subclasses can swap in their own content view at a
 * fixed width.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The yes/no prompt (TipDialog) under the name most screens use. Pickers built on it replace the
 * prompt with their own view through initContentView, which also shows the dialog.
 */
public class ConfirmDialog extends TipDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }

    protected void initContentView(View view) {
        // 90% of the screen width, for example 972 px on a 1080 px screen; the height follows the
        // content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows the dialog at once, so call this after the view is filled.
        show();
    }
}
