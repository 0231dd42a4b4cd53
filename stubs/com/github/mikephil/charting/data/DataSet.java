package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart v2's DataSet (not served): the entries of one series and how they are drawn. */
public abstract class DataSet<T extends Entry> {
    protected final List<T> yVals;
    protected final String label;
    protected List<Integer> colors = new ArrayList<>();
    protected int valueTextColor = Color.BLACK;
    protected float valueTextSize = 17f;
    protected boolean drawValues = true;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<T>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() { return yVals; }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    public void setValueTextColor(int color) { valueTextColor = color; }

    /** Size in dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public int getValueTextColor() { return valueTextColor; }

    /**
     * Returns the size as it was set, in dp, whereas MPAndroidChart's setValueTextSize converts
     * the size to pixels first.
     */
    public float getValueTextSize() { return valueTextSize; }
}
