/*
 * Shows a two-button confirmation dialog built from base_dialog_layout; whichever of the cancel or
 * exit text views is tapped is reported to the inherited clickListener, and the dialog then always
 * closes.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.base.CommonDialog;
import com.solbevio.code.view.text.CustomTextView;

/**
 * 通用的弹出框.
 */
public class BaseDialog extends CommonDialog implements View.OnClickListener{

    private CustomTextView titleText, cancelText, exitText;

    public BaseDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * 创建view.
     */
    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout,null);
        setContent(view);

        titleText = (CustomTextView) view.findViewById(R.id.titleText);
        cancelText = (CustomTextView) view.findViewById(R.id.cancelText);
        exitText = (CustomTextView) view.findViewById(R.id.exitText);

        cancelText.setOnClickListener(this);
        exitText.setOnClickListener(this);
    }

    /**
     * Only cancelText and exitText are registered, so any view other than exitText counts as
     * cancel; dismiss runs even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if(v == exitText){
            if(clickListener != null){
                clickListener.onClick(exitText);
            }
        }else{
            if(clickListener != null){
                clickListener.onClick(cancelText);
            }
        }
        dismiss();
    }
}
