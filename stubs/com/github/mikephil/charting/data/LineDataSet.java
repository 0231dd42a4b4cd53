package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Stand-in for MPAndroidChart v2's LineDataSet (not served). Sizes in dp. */
public class LineDataSet extends DataSet<Entry> {
    float lineWidth = 1f;
    float circleSize = 4f;
    int circleColor = Color.rgb(140, 234, 255);
    int circleColorHole = Color.WHITE;
    boolean drawCircleHole = true;

    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }

    /**
     * Stores the width as given, whereas MPAndroidChart clamps it to 0.2..10 dp and converts it to
     * pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }

    public void setCircleSize(float size) { circleSize = size; }

    public void setCircleColor(int color) { circleColor = color; }

    public void setCircleColorHole(int color) { circleColorHole = color; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    public float getLineWidth() { return lineWidth; }

    public float getCircleSize() { return circleSize; }

    public int getCircleColor() { return circleColor; }

    public int getCircleColorHole() { return circleColorHole; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
}
