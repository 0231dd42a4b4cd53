package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

/** Stand-in for MPAndroidChart v2's ComponentBase (not served): text colour and size of a chart part. */
public abstract class ComponentBase {
    protected int textColor = Color.BLACK;
    protected float textSize = 10f * Resources.getSystem().getDisplayMetrics().density;

    public void setTextColor(int color) { textColor = color; }

    /** Size in dp, kept within 6..24 as the library does. */
    public void setTextSize(float size) { textSize = Math.max(6f, Math.min(24f, size)) * Resources.getSystem().getDisplayMetrics().density; }

    public int getTextColor() { return textColor; }

    public float getTextSize() { return textSize; }
}
