/*
 * A RadioButton whose round check mark is removed, so only its text and background show.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Tab of the notification screen (likes, replies, fans): a radio button without the round mark.
 */
public class NotifyRadioButton extends RadioButton {

    public NotifyRadioButton(Context context) {
        this(context, null);
    }

    public NotifyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, because the one-argument constructor chains to this one, so
        // the mark is always removed.
        setButtonDrawable(null);
    }
}
