package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart v2's PieData (not served). */
public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) { super(xVals, dataSet); }
}
