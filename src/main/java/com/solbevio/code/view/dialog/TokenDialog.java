/*
 * A single-button notice dialog on BaseDialog. Its confirm press calls the listener given to
 * setOnClickListener and then closes the dialog; it closes the same way when no listener is set.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.view.text.CustomTextView;

public class TokenDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView confirmView;

    public TokenDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_token_view, null);

        setContent(view);
        confirmView = (CustomTextView) view.findViewById(R.id.tip_sure);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            if (clickListener != null)
                clickListener.onClick(confirmView);
        }
        dismiss();
    }
}
