package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart v2's LineData (not served). */
public class LineData extends ChartData<LineDataSet> {
    public LineData(List<String> xVals, LineDataSet dataSet) { super(xVals, dataSet); }
}
