package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart v2's YAxis (not served). */
public class YAxis extends AxisBase {
}
