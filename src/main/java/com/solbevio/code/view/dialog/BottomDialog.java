/*
 * An AlertDialog pinned to the bottom of the screen that is shown as soon as it is built. Content
 * passed to setContent afterwards replaces what the already visible dialog displays.
 */
package com.solbevio.code.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solbevio.code.R;

public class BottomDialog extends AlertDialog {
    protected Context context;
    protected View.OnClickListener clickListener;

    public BottomDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        show();
    }

    public void setOnClickListener(View.OnClickListener cl) {
        this.clickListener = cl;
    }

    public void setContent(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Content spans the full display width, unlike BaseDialog's 90%.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(view, p);
    }

}
