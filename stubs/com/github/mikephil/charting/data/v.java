package com.github.mikephil.charting.data;

/**
 * Stand-in for the obfuscated trend-chart point `v` (the point type SuitLines draws, shipped inside the chart library's
 * package; not served): a value, its day "yyyy-MM-dd" and the text shown for it.
 */
public class v {
    private final float value;
    private final String date;
    private final String label;

    public v(float value, String date, String label) {
        this.value = value;
        this.date = date;
        this.label = label;
    }

    /** The text shown for the value. */
    public String a() { return label; }

    /** The value. */
    public float b() { return value; }

    /** The day, "yyyy-MM-dd". */
    public String e() { return date; }
}
