/*
 * A home list row that shows a Bluetooth tip text. For the bound tip and the matching tip it also
 * shows a button labelled to open BoundDeviceActivity or WeightMatchingActivity. The click handler
 * picks its target by comparing the button's current label with those two strings. The label that
 * bindData sets therefore decides where the button leads.
 */
package com.solbevio.btcontrol.homePage.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.bluettooth.WeightMatchingActivity;
import com.solbevio.code.view.text.CustomTextView;

public class BleTipHolder extends EmptyViewHolder {
    private CustomTextView boundButton;
    private CustomTextView boundText;
    private Context context;

    public BleTipHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.holder_ble_tip_view, null));
        this.context = context;
        boundButton = (CustomTextView) itemView.findViewById(R.id.bound_tip_button);
        boundText = (CustomTextView) itemView.findViewById(R.id.bound_tip_text);
        boundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnText = boundButton.getText().toString();
                // A label that matches neither string starts nothing.
                if(btnText.equals(BleTipHolder.this.context.getString(R.string.gotoBound))) {
                    BleTipHolder.this.context.startActivity(new Intent(BleTipHolder.this.context, BoundDeviceActivity.class));
                } else if(btnText.equals(BleTipHolder.this.context.getString(R.string.gotoMatch))) {
                    BleTipHolder.this.context.startActivity(new Intent(BleTipHolder.this.context,WeightMatchingActivity.class));
                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        // Data that is not a String is ignored, and the row keeps its previous content.
        if(data != null && data instanceof String) {
            String tip = data.toString();
            // The button is hidden first, because a reused holder may still show the button from
            // an earlier tip; only the two known tips show it again.
            boundButton.setVisibility(View.GONE);
            if(tip.equals(context.getString(R.string.reportBoundTip))) {
                boundButton.setVisibility(View.VISIBLE);
                boundButton.setText(R.string.gotoBound);
            } else if(tip.equals(context.getString(R.string.matchDataTip))) {
                boundButton.setVisibility(View.VISIBLE);
                boundButton.setText(R.string.gotoMatch);
            }

            boundText.setText(tip);
        }
    }
}
