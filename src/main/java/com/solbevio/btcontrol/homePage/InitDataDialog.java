/*
 * Shows a top-aligned, full-width, untitled dialog with a transparent background that displays a
 * percentage as text and as a progress bar, both set through setPercent.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

public class InitDataDialog extends Dialog {
    private TextView percentText;
    private ProgressBar progressBar;
    public InitDataDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setContentView(R.layout.dialog_init_data);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither an outside touch nor the back key closes it, so it stays until code dismisses
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        // The views are looked up only after the content view is set, since findViewById searches
        // that layout.
        percentText = (TextView) findViewById(R.id.percent);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
    }


    public void setPercent(int percent){
        // The text is the raw value plus a percent sign, so 40 shows "40%", and the bar gets the
        // same value.
        percentText.setText(percent+"%");
        progressBar.setProgress(percent);
    }
}
