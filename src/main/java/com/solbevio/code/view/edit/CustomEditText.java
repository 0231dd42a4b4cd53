/*
 * Constructor-only subclass of this package's EditText, not of the platform one directly; each
 * constructor form passes straight through.
 */
package com.solbevio.code.view.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text field of the role name and nickname forms.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
