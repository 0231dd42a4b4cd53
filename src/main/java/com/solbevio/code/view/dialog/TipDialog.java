/*
 * A two-button confirmation dialog built on BaseDialog. The constructor inflates and installs the
 * layout, and the message, texts and backgrounds are set afterwards. Only a confirm press reaches
 * the listener set with setOnClickListener.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.view.text.CustomTextView;

public class TipDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView messageView;
    private CustomTextView confirmView;
    private CustomTextView cancelView;

    public TipDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_tip_view, null);

        setContent(view);
        messageView = (CustomTextView) view.findViewById(R.id.tip_text);
        confirmView = (CustomTextView) view.findViewById(R.id.tip_sure);
        cancelView = (CustomTextView) view.findViewById(R.id.tip_cancle);


        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setCancelBackground(int res) {
        cancelView.setBackgroundResource(res);
    }

    public void setConfirmBackground(int res) {
        confirmView.setBackgroundResource(res);
    }

    public void setButtonTextColor(int color){
        cancelView.setTextColor(color);
        confirmView.setTextColor(color);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setConfirmText(int res) {
        confirmView.setText(res);
    }

    public void setMessage(int res) {
        if(messageView != null){
            messageView.setText(res);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Confirm calls the listener with the confirm view and then
        // dismisses, so the listener runs while the dialog is still showing.
        if (v == confirmView) {
            if (clickListener != null)
                clickListener.onClick(confirmView);
        }
        dismiss();
    }
}
