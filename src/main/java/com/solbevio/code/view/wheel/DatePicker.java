/*
 * Lays out three WheelViews side by side and keeps the chosen year, month and day in values. Each
 * wheel reports selections back to onItemSelected. That method records the value and, after a year
 * or month change, resizes the day wheel to the month's length, keeping the old day when it still
 * fits. TosGallery.setSelection fires the listener synchronously, so setDate's calls pass through
 * this same path one wheel at a time.
 */
package com.solbevio.code.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.wheel.adapter.NumberWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/** Year, month and day wheels (1900 to this year); the day wheel follows the month's length. */
public class DatePicker extends LinearLayout implements TosAdapterView.OnItemSelectedListener {
    private static final int FIRST_YEAR = 1900;
    private final WheelView[] wheels = new WheelView[3];
    private final NumberWheelAdapter[] adapters = new NumberWheelAdapter[3];
    /**
     * values holds year, month and day. Each entry stays 0 until its wheel has reported once.
     */
    private final int[] values = new int[3];

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        adapters[0] = new NumberWheelAdapter(context, FIRST_YEAR, now.get(Calendar.YEAR));
        adapters[1] = new NumberWheelAdapter(context, 1, 12);
        adapters[2] = new NumberWheelAdapter(context, 1, 31);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context, null);
            wheels[i].setAdapter(adapters[i]);
            wheels[i].setOnItemSelectedListener(this);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The initial date is 1 January of the year 25 years before the current one.
        setDate(now.get(Calendar.YEAR) - 25, 1, 1);
    }

    /**
     * Positions are offsets from each wheel's first value. The order matters: the day is set last,
     * after the month has already resized the day wheel. For example, setDate(2000, 2, 30) first
     * cuts the day wheel to 29 days, and TosGallery then clamps position 29 to 28, so the day
     * becomes 29.
     */
    public void setDate(int year, int month, int day) {
        wheels[0].setSelection(year - FIRST_YEAR);
        wheels[1].setSelection(month - 1);
        wheels[2].setSelection(day - 1);
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getDate() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%04d-%02d-%02d", values[0], values[1], values[2]);
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        // Any parent other than the year and month wheels is treated as the day wheel.
        int i = parent == wheels[0] ? 0 : parent == wheels[1] ? 1 : 2;
        adapters[i].setSelection(position, Color.BLACK, Color.GRAY);
        values[i] = adapters[i].getValue(position);
        // The day count is recomputed only for year or month changes, and only once both have
        // reported a value.
        if (i < 2 && values[0] > 0 && values[1] > 0) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // Calendar months are zero-based, hence month - 1. For example, February 1900 gives 28
            // days.
            c.set(values[0], values[1] - 1, 1);
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Re-ranging happens only when the length really changes. The setSelection below
            // re-enters this method with i = 2, which does not recompute.
            if (adapters[2].getCount() != days) {
                // The old day is kept inside the new length: day 31 moving to April becomes 30,
                // and an unset day of 0 becomes 1.
                int day = Math.min(Math.max(values[2], 1), days);
                adapters[2].setRange(1, days);
                wheels[2].setSelection(day - 1);
            }
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {
    }
}
