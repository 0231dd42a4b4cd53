package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart v2's PieDataSet (not served). */
public class PieDataSet extends DataSet<Entry> {
    float sliceSpace;

    public PieDataSet(List<Entry> yVals, String label) { super(yVals, label); }

    /** Degrees left empty between slices. */
    public void setSliceSpace(float degrees) { sliceSpace = degrees; }

    public float getSliceSpace() { return sliceSpace; }
}
