/*
 * Shows the abnormal-data layout in the inherited dialog, with a cancel image and a delete text.
 * Both clicks close it, but only the delete click is also passed to the clickListener inherited
 * from BaseDialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

public class AbnormalDataDialog extends BaseDialog implements View.OnClickListener {


    private AbnormalDataViews views;

    public AbnormalDataDialog(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.item_data_abnomal, null);
        setContent(root);
        views = new AbnormalDataViews();
        views.cancelImage = (ImageView) root.findViewById(R.id.abnomal_cancel);
        views.deleteText = (CustomTextView) root.findViewById(R.id.delete_abnomal);
        views.cancelImage.setOnClickListener(this);
        views.deleteText.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Both dismiss and show act on the inherited dialog and do nothing when it is null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, so a cancel image click skips the listener and only falls through
        // to dismiss.
        if (v == views.deleteText) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
        dismiss();
    }

    private class AbnormalDataViews {
        ImageView cancelImage;
        CustomTextView deleteText;
    }
}
