/*
 * Wraps a platform Dialog themed with dialog_style and keeps a click listener for subclasses.
 * Subclasses inflate their layout and pass it to setContent. show does nothing when the context is
 * an Activity that is finishing.
 */
package com.solbevio.code.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solbevio.code.R;

public class BaseDialog {
    protected Context context;
    protected Dialog dialog;
    protected View.OnClickListener clickListener;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnClickListener(View.OnClickListener cl) {
        this.clickListener = cl;
    }

    public void setContent(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Width is 90% of the display, for example 972 px on a 1080 px screen, and the height
        // wraps the content.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (dm.widthPixels * 0.9f), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Replaces any content set before, so a subclass's view takes the place of its parent's.
        dialog.setContentView(view, p);
    }

    public void show() {
        // Contexts that are not Activities skip the finishing check.
        if (dialog != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
