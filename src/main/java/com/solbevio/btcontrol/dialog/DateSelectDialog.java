/*
 * Shows a confirm dialog with three number wheels for year, month and day, and keeps the chosen
 * values as decimal strings without leading zeros. The constructor parses the incoming date, then
 * initViews gives each wheel a range and a starting position derived from those strings. Every
 * wheel change goes through onItemSelected, which updates the matching string. For a year or month
 * change it also narrows the month and day ranges toward today and the month's length. getDate
 * joins the three strings after the OK button has notified the click listener.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.view.dialog.ConfirmDialog;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.NumberWheelAdapter;

public class DateSelectDialog extends ConfirmDialog implements View.OnClickListener, TosAdapterView.OnItemSelectedListener {
    /**
     * Year, month and day as unpadded decimal strings; the month is one-based here.
     */
    private String year;
    private String month;
    private String day;
    private DateViews views;
    private NumberWheelAdapter yearAdapter;
    private NumberWheelAdapter monthAdapter;
    private NumberWheelAdapter dayAdapter;
    private Context context;

    /**
     * Colors handed to each adapter's setSelection to style the selected entry.
     */
    private int textColor = Color.BLACK;
    private int shadowColor = 0x64000000;

    /**
     * parseDate's array is read as day, zero-based month, year; the month is shifted by one so
     * that "1" is the first month.
     */
    public DateSelectDialog(Context context, String date) {
        super(context);
        int[] dates = DateUtil.parseDate(date);
        this.context = context;
        day = "" + (dates[0]);
        month = "" + (dates[1] + 1);
        year = "" + dates[2];
        initViews();
    }

    /**
     * The adapter is attached before setSelection, and the adapter gets the same position so its
     * highlighted entry matches the wheel.
     */
    private void setupWheel(WheelView wheel, NumberWheelAdapter adapter, int position) {
        wheel.setBackgroundColor(Color.TRANSPARENT);
        wheel.setAdapter(adapter);
        wheel.setSelection(position);
        adapter.setSelection(position, textColor, shadowColor);
    }

    private void initViews() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_date_select_view, null);
        views = new DateViews();

        views.noButton = (ImageView) dialogView.findViewById(R.id.date_select_button_no);
        views.okButton = (ImageView) dialogView.findViewById(R.id.date_select_button_ok);
        views.noButton.setOnClickListener(this);
        views.okButton.setOnClickListener(this);

        views.yearWheel = (WheelView) dialogView.findViewById(R.id.date_select_wheel_view_year);
        // Years run from 1900 to the current year, so the position is year - 1900; for example,
        // 1950 lands at position 50.
        yearAdapter = new NumberWheelAdapter(context, 1900, Integer.parseInt(DateUtil.getCurrentDate().split("-")[0]));
        yearAdapter.setGravity(Gravity.RIGHT);
        setupWheel(views.yearWheel, yearAdapter, Integer.parseInt(year) - 1900);
        views.yearWheel.setOnItemSelectedListener(this);

        views.monthWheel = (WheelView) dialogView.findViewById(R.id.date_select_wheel_view_month);
        monthAdapter = new NumberWheelAdapter(context, 1, 12);
        monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
        setupWheel(views.monthWheel, monthAdapter, Integer.parseInt(month) - 1);
        views.monthWheel.setOnItemSelectedListener(this);

        views.dayWheel = (WheelView) dialogView.findViewById(R.id.date_select_wheel_view_day);
        // The day range is the selected month's length, asked of DateUtil with a zero-padded month
        // and day 01; for example, month "2" gives the "-02-01" part.
        dayAdapter = new NumberWheelAdapter(context, 1, DateUtil.getDaysInMonth(year + "-" + (Integer.parseInt(month) < 10 ? "0" + Integer.parseInt(month) : month) + "-01"));
        dayAdapter.setGravity(Gravity.LEFT);
        setupWheel(views.dayWheel, dayAdapter, Integer.parseInt(day) - 1);
        views.dayWheel.setOnItemSelectedListener(this);
        initContentView(dialogView);
    }

    /**
     * Clamps the day to the current year and month: up to today when that is the current month,
     * otherwise up to the month's length. When the day is clamped, the wheel and adapter move to
     * the new last position. The range is reset on every call, so a longer month widens it again.
     * For example, day 31 with month changed to 4 gives daysInMonth 30, so day becomes "30" at
     * position 29.
     */
    private void adjustDays() {
        int currentMonth = Integer.parseInt(DateUtil.getCurrentDate().split("-")[1]);
        // month is an unpadded string and is compared with the current month's integer value, so
        // neither side carries a leading zero.
        if (year.equals(DateUtil.getCurrentDate().split("-")[0]) &&
                month.equals(String.valueOf(currentMonth))) {
            int currentDay = Integer.parseInt(DateUtil.getCurrentDate().split("-")[2]);
            if (Integer.parseInt(day) > currentDay) {
                day = "" + currentDay;
                views.dayWheel.setSelection(currentDay - 1);
                dayAdapter.setSelection(currentDay - 1, textColor, shadowColor);
            }
            dayAdapter.setRange(1, currentDay);

        } else {
            int daysInMonth = DateUtil.getDaysInMonth(year + "-"
                    + (Integer.parseInt(month) < 10 ? "0" + month : month) + "-01");
            if (Integer.parseInt(day) > daysInMonth) {
                day = "" + daysInMonth;
                views.dayWheel.setSelection(daysInMonth - 1);
                dayAdapter.setSelection(daysInMonth - 1, textColor, shadowColor);
            }
            dayAdapter.setRange(1, daysInMonth);
        }
    }

    /**
     * The month is padded to two digits but the day is not, so month 3 and day 5 end in "-03-5".
     */
    public String getDate() {
        return year + "-"
                + (Integer.valueOf(month) < 10 ? "0" + Integer.parseInt(month) : month)
                + "-" + day;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        // Wheels are told apart by reference, so each call updates only the field of the wheel
        // that moved.
        if (parent == views.yearWheel) {
            yearAdapter.setSelection(position, textColor, shadowColor);
            yearAdapter.setGravity(Gravity.RIGHT);
            year = yearAdapter.getValue(position).toString();
            // In the current year only months up to now are offered. A month at or past the
            // current month is pulled to it and the days are clamped again. An earlier month keeps
            // its selection and skips adjustDays.
            if (year.equals(DateUtil.getCurrentDate().split("-")[0])) {
                int currentMonth = Integer.parseInt(DateUtil.getCurrentDate().split("-")[1]);
                monthAdapter.setRange(1, currentMonth);
                if (Integer.parseInt(month) >= currentMonth) {
                    month = "" + currentMonth;
                    views.monthWheel.setSelection(currentMonth - 1);
                    monthAdapter.setSelection(currentMonth - 1, textColor, shadowColor);
                    adjustDays();
                }
            } else {
                // Other years get all twelve months, and the days are clamped again because the
                // same month can have a different length, such as the 29th of month 2.
                monthAdapter.setRange(1, 12);
                adjustDays();
            }
        } else if (parent == views.monthWheel) {
            monthAdapter.setSelection(position, textColor, shadowColor);
            monthAdapter.setGravity(Gravity.CENTER_HORIZONTAL);
            month = monthAdapter.getValue(position).toString();
            adjustDays();
        } else if (parent == views.dayWheel) {
            dayAdapter.setSelection(position, textColor, shadowColor);
            dayAdapter.setGravity(Gravity.LEFT);
            day = dayAdapter.getValue(position).toString();
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Only the OK button reaches the inherited click listener, which can then read getDate;
        // every click, including the no button, dismisses.
        if (v == views.okButton) {
            if (clickListener != null) {
                clickListener.onClick(views.okButton);
            }
        }
        dismiss();
    }

    class DateViews {
        ImageView noButton;
        ImageView okButton;
        WheelView yearWheel;
        WheelView monthWheel;
        WheelView dayWheel;
    }
}
