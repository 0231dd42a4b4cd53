/*
 * Fills one calendar day cell by inflating a custom layout into it. The cell is then handed the
 * layout's day number text, data marker image and weight text so the calendar can set them later.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.timessquare.CalendarCellView;
import com.solbevio.code.view.timessquare.DayViewAdapter;

public class CalendarDayView implements DayViewAdapter {


    @Override
    public void makeCellView(CalendarCellView view) {
        final Context context = view.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View customView = inflater.inflate(R.layout.weight_calendar_view_custom, null);
        view.addView(customView);

        final TextView dayView = (TextView) customView.findViewById(R.id.day_view);
        CustomTextView weightText = (CustomTextView) customView.findViewById(R.id.weightText);

        // Duplicating parent state lets the custom layout and the day text follow the cell's
        // pressed and selected states when drawing their drawables and colours.
        customView.setDuplicateParentStateEnabled(true);
        dayView.setDuplicateParentStateEnabled(true);
        view.setDayOfMonthTextView(dayView);
        view.setDataTagImageView((ImageView) customView.findViewById(R.id.data_tag));
        view.setWeightText(weightText);

    }
}
