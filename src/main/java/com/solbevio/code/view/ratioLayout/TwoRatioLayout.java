/*
 * Only forces vertical orientation; children are placed by the usual LinearLayout rules, including
 * any weights set in XML.
 */
package com.solbevio.code.view.ratioLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical root layout of the community screens: a title strip above the screen's content.
 */
public class TwoRatioLayout extends LinearLayout {

    public TwoRatioLayout(Context context) {
        this(context, null);
    }

    public TwoRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
