/*
 * A ring chart built on the chart library's PieChart, set up with touch disabled, no description,
 * a hidden legend and percent values. setData turns a list of ChartValue items into percentages of
 * their sum, with one color and one blank label each. buildData then wraps these in a data set
 * with value labels turned off and installs it on the chart.
 */
package com.solbevio.code.view.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.solbevio.code.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义饼图，圆环，
 */

public class CustomPieChart extends PieChart {

    public CustomPieChart(Context context) {
        super(context);
        init(context);
    }

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;

    private void init(Context context) {
        this.context = context;
        this.setHoleColorTransparent(true);
        this.setDescription("");
        this.setTouchEnabled(false);
        this.setHoleRadius(54f);
        this.setTransparentCircleRadius(0f);
        this.setDrawCenterText(true);
        this.setDrawHoleEnabled(true);
        this.setRotationAngle(0);
        this.setUsePercentValues(true);
        // Text color 0 is fully transparent, and together with a zero form size this hides the
        // legend.
        this.getLegend().setTextColor(0);
        getLegend().setFormSize(0f);
    }

    /**
     * 设置各项值
     */
    private void buildData(ArrayList<String> xVals, ArrayList<Entry> yVals1, List<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setValueTextColor(context.getResources().getColor(R.color.text_black));
        dataSet.setValueTextSize(12f);
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        // This calls the inherited setData(PieData), not the list overload below.
        setData(data);
    }

    public void setData(List<ChartValue> list) {
        // A null list leaves whatever data the chart already has.
        if (list != null) {
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            float total = 0;
            for (ChartValue mValue : list) {
                colors.add(mValue.getColor());
                // One blank label per entry keeps the label list the same length as the entries.
                xVals.add("");
                total += mValue.getValue();
            }

            ArrayList<Entry> yVals1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Each value becomes its share of the sum: values 1 and 3 give total 4, so entries
                // of 25 and 75. If the values sum to zero, the float division yields NaN or
                // infinity.
                yVals1.add(new Entry(list.get(i).getValue() * 100 / total, i));
            }
            buildData(xVals, yVals1, colors);
        }
    }
}
