/*
 * Shows the age tip layout as a non-cancelable dialog whose sure text first calls the inherited
 * clickListener, if set, and then dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

public class AgeTipDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView sureText;

    public AgeTipDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.item_age_tip_dialog, null);
        setContent(root);
        // With cancel turned off, the sure text's click handler is the path in this class that
        // closes the dialog.
        dialog.setCancelable(false);
        sureText = (CustomTextView) root.findViewById(R.id.sure);
        sureText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        dismiss();
    }
}
