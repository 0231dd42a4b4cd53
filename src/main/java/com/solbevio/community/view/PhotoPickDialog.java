/*
 * A bottom dialog built from a data-binding layout that shows two options and a cancel entry. The
 * layout receives the item texts and this dialog as its listener. The public methods firstClick,
 * secondClick and cancelClick take a View, the shape of a click handler. Each one closes the
 * dialog; the two option methods then report index 0 or 1 to the OnPickListener.
 */
package com.solbevio.community.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solbevio.community.R;
import com.solbevio.community.binding.DialogSelecteBinding;

import java.util.List;

/**
 * Bottom dialog with two options (items[0], items[1], e.g. camera and album) and cancel, laid out
 * by DialogSelecteBinding. A tapped option closes the dialog and is reported as 0 or 1.
 */
public class PhotoPickDialog extends Dialog {
    public interface OnPickListener {
        void onPick(int which);
    }

    private final OnPickListener listener;

    public PhotoPickDialog(Context context, List<String> items, OnPickListener listener) {
        super(context);
        this.listener = listener;
        // The title feature must be removed before setContentView, or the request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogSelecteBinding binding = DialogSelecteBinding.bind(LayoutInflater.from(context).inflate(R.layout.dialog_selecte, null), null);
        binding.setItems(items);
        binding.setListener(this);
        setContentView(binding.getRoot());
        // Gravity and layout are set after the content so the window spans the full width at the
        // screen's bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void firstClick(View view) {
        // The dialog is dismissed before the callback runs, so a listener that opens another
        // screen or dialog does so after this one is closed.
        dismiss();
        listener.onPick(0);
    }

    public void secondClick(View view) {
        dismiss();
        listener.onPick(1);
    }

    /**
     * Cancel only closes the dialog; the listener is not told.
     */
    public void cancelClick(View view) {
        dismiss();
    }
}
