/*
 * Shares the platform class's simple name, which is why it extends android.widget.EditText by full
 * name; all three constructors only delegate.
 */
package com.solbevio.code.view.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text field (account forms); the platform EditText as the layouts style it.
 */
public class EditText extends android.widget.EditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
