/*
 * Keeps a checked flag that drives both the shown text and the background colour through
 * setChecked, which the constructor calls to show the off state. A tap reaches performClick, which
 * flips the flag and calls an AdapterView.OnItemClickListener before the ordinary click handling
 * runs.
 */
package com.solbevio.code.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbevio.code.R;

/**
 * Two-state text switch: shows android:textOn or android:textOff (default "On"/"Off") in the
 * on/off colour. A tap flips it and reports the new state as position and id (1 on, 0 off);
 * setChecked only shows a state.
 */
public class SwitchTextView extends TextView {
    private CharSequence textOn, textOff;
    private boolean checked;
    private AdapterView.OnItemClickListener listener;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 and 1 follow the order of this attribute array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn, android.R.attr.textOff});
        textOn = a.getText(0);
        textOff = a.getText(1);
        a.recycle();
        // Missing attributes fall back to string resources.
        if (textOn == null) textOn = context.getString(R.string.switch_text_on);
        if (textOff == null) textOff = context.getString(R.string.switch_text_off);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setChecked(false);
    }

    public void setOnChangedListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setText(checked ? textOn : textOff);
        setBackgroundColor(getResources().getColor(checked ? R.color.switch_on : R.color.switch_off));
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        // The parent argument is always null, so the listener must not use its AdapterView
        // parameter; position and id both carry the new state.
        if (listener != null) listener.onItemClick(null, this, checked ? 1 : 0, checked ? 1 : 0);
        // Any OnClickListener runs after the state has already changed.
        return super.performClick();
    }
}
