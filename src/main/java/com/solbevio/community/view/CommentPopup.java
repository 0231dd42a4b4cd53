/*
 * A full-width comment bar that is shown at the bottom of a window and keeps the soft keyboard
 * open for typing. The caller wires the send button with setOnSendClickListener and names the host
 * window with setParentView. Only then may it call showPopup, which places the bar and raises the
 * keyboard. The text is read live from the EditText with getInputText.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solbevio.community.R;

/**
 * Comment input bar that pops up at the bottom of the window over the keyboard. The caller reads
 * the text with getInputText when the send button is clicked, and dismisses the popup when done.
 */
public class CommentPopup extends PopupWindow {
    private final EditText input;
    private final View sendButton;
    private View parentView;

    public CommentPopup(Context context) {
        // The last argument makes the popup focusable, which lets the EditText inside it receive
        // key input; the content view is inflated with no parent, so the layout's own root size is
        // replaced by full width and wrap-content height.
        super(LayoutInflater.from(context).inflate(R.layout.popup_comment, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        input = (EditText) getContentView().findViewById(R.id.comment_popup_input);
        sendButton = getContentView().findViewById(R.id.comment_popup_send);
        // A non-null background is what lets PopupWindow react to outside touches, so this step
        // goes with setOutsideTouchable on the next line.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // INPUT_METHOD_NEEDED keeps the popup interacting with the keyboard so it can sit above it
        // instead of being covered.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    /** Any view of the window the popup is shown over. */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * setParentView must have been called first, because showAtLocation takes the window from
     * parentView.
     */
    public void showPopup() {
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        input.requestFocus();
        // The keyboard request is posted so it runs after the popup window is attached and the
        // field has focus.
        input.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * The returned value is the EditText's live content, so it changes with later edits; copy it
     * before clearing the field.
     */
    public CharSequence getInputText() {
        return input.getText();
    }
}
