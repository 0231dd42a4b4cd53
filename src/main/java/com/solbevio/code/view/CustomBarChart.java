/*
 * Sets up an MPAndroidChart line chart as a bare white line: no grid, axis lines, y labels,
 * description or legend mark, with x labels sized to the screen height. setItemData plots only the
 * positive values; when there are none, it plots all values with zero line width and circle size,
 * then animates. setLastItemData keeps the max, min and average of a second array in fields for
 * the getters. The average getters report NaN as 0. init runs only from the (Context,
 * AttributeSet) constructor.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * @类描述：自定义图表类
 */
public class CustomBarChart extends LineChart {

    protected String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr",
            "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"};

    /**
     * setLastItemData fills the last* values, and setItemData fills itemCount and nonZeroCount.
     */
    private float lastYMax;
    private float lastYMin;
    private float lastAverage;
    private int itemCount;
    private int nonZeroCount;

    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomBarChart(Context context) {
        super(context);
    }

    public CustomBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The size is scaled in proportion to screen height over 1280; for example, on a 1920px-high
     * screen, x = 8 gives 12.
     */
    private int toScreenPixels(Context context, int x) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);

        return (int) ((float) metrics.heightPixels * x / 1280);
    }

    private void init(Context context) {

        setPinchZoom(false);
        setDrawGridBackground(false);

        setDescription("");
        setDrawBorders(false);
        setTouchEnabled(true);
        setDragEnabled(true);
        // setScaleEnabled(false) turns off scaling on both axes, and then X is switched back on,
        // so only horizontal zoom works; swapping these two calls would disable X scaling as well.
        setScaleEnabled(false);
        setScaleXEnabled(true);

        XAxis xAxis = getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(0xFFFFFFFF);

        // 设置字体
        xAxis.setTextSize((float) toScreenPixels(context, 8));

        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        leftAxis.setDrawLabels(false);

        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        Legend legend = getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        // A form size of 0 hides the legend's line mark.
        legend.setFormSize(0f);

        invalidate();
    }

    /**
     * This needs data from setItemData first, because it reads getData().
     */
    public float getAverage() {
        return Float.valueOf(getData().getAverage()).isNaN() ? 0
                : getData().getAverage();
    }

    public float getLasAverage() {
        return Float.valueOf(lastAverage).isNaN() ? 0 : lastAverage;
    }

    public float getLastYMMax() {
        return lastYMax;
    }

    public float getLastYMMin() {
        return lastYMin;
    }

    public float getYMMax() {
        return getData().getYMax();
    }

    public float getYMMin() {
        return getData().getYMin();
    }

    /**
     * Each entry keeps its original index i as its x position, so skipped values leave gaps
     * instead of shifting points. Example: {3, 0, 5} plots entries at x 0 and 2.
     */
    public void setItemData(float[] yVals, ArrayList<String> xVals) {

        clear();

        itemCount = yVals.length;
        nonZeroCount = 0;

        ArrayList<Entry> showList = new ArrayList<>();
        ArrayList<Entry> hideList = new ArrayList<>();

        for (int i = 0; i < yVals.length; i++) {

            if (yVals[i] > 0) {
                nonZeroCount++;
                showList.add(new Entry(yVals[i], i));
            }
            hideList.add(new Entry(yVals[i], i));
        }

        LineDataSet setYVals;
        // When no value is positive, the full list is still given to the chart but drawn with zero
        // line width and circle size.
        if (showList.size() == 0) {
            setYVals = new LineDataSet(hideList, "");
            setYVals.setLineWidth(0f);
            setYVals.setCircleSize(0f);

        } else {
            setYVals = new LineDataSet(showList, "");
            setYVals.setLineWidth(2f);
            setYVals.setCircleSize(3.5f);

        }

        setYVals.setDrawValues(false);
        setYVals.setDrawCircleHole(true);

        setYVals.setColor(Color.WHITE);
        setYVals.setCircleColor(Color.WHITE);
        setYVals.setCircleColorHole(Color.parseColor("#129BE1"));

        LineData data = new LineData(xVals, setYVals);
        setData(data);

        animateXY(500, 1000);

        invalidate();

    }

    /**
     * Null or empty input is ignored, and the previous values are kept. Element 0 seeds max, min
     * and the running total whatever its sign, while later elements count only when positive.
     * Example: {0, 4, 2} gives max 4, min 0, total 6 over 2 counted values, so the average is 3.
     */
    public void setLastItemData(float[] yVals) {

        if (yVals != null && yVals.length > 0) {

            float yMax = 0f;
            float yMin = 0f;
            float average = 0f;
            int sum = 0;

            yMax = yVals[0];
            yMin = yVals[0];
            average = yVals[0];
            // The first element adds to the count only when it is positive; an all-zero array
            // therefore ends in 0/0, which getLasAverage reports as 0.
            sum = yVals[0] > 0 ? ++sum : sum;

            for (int i = 1; i < yVals.length; i++) {
                if (yVals[i] > 0) {
                    sum++;
                    average += yVals[i];
                    yMax = Math.max(yMax, yVals[i]);
                    yMin = Math.min(yMin, yVals[i]);
                }
            }

            this.lastYMax = yMax;
            this.lastYMin = yMin;
            this.lastAverage = average / sum;
        }

    }


}
