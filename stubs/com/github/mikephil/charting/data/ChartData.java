package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart v2's ChartData (not served): the x labels and one data set, with its y range. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<String> xVals;
    /**
     * This stub holds one data set; MPAndroidChart's ChartData holds a list of them.
     */
    protected final T dataSet;

    public ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() { return xVals; }

    public T getDataSet() { return dataSet; }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : dataSet.getYVals()) max = Math.max(max, e.getVal());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : dataSet.getYVals()) min = Math.min(min, e.getVal());
        return min;
    }

    public float getYValueSum() {
        float sum = 0;
        for (Entry e : dataSet.getYVals()) sum += e.getVal();
        return sum;
    }

    /** Sum over count: NaN when there are no values. */
    public float getAverage() { return getYValueSum() / dataSet.getYVals().size(); }
}
