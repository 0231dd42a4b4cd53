/*
 * Decorates each calendar cell by inflating trend_day_view_custom and adding it into the cell. Its
 * day text view and data tag image are then handed to the cell through setDayOfMonthTextView and
 * setDataTagImageView.
 */
package com.solbevio.btcontrol.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.timessquare.CalendarCellDecorator;
import com.solbevio.code.view.timessquare.CalendarCellView;

public class TrendDayDecorator implements CalendarCellDecorator {

    @Override
    public void decorate(CalendarCellView cellView) {
        // Inflated with no root and then added, so every decorate call adds another copy of the
        // layout to the cell.
        View cellCustomView = LayoutInflater.from(cellView.getContext()).inflate(R.layout.trend_day_view_custom, null);
        cellView.addView(cellCustomView);

        TextView dayView = (TextView) cellCustomView.findViewById(R.id.day_view);
        // Both custom views take their drawable state from their parent, so state-based styling on
        // the cell also reaches the day text.
        cellCustomView.setDuplicateParentStateEnabled(true);
        dayView.setDuplicateParentStateEnabled(true);
        cellView.setDayOfMonthTextView(dayView);
        cellView.setDataTagImageView((ImageView) cellCustomView.findViewById(R.id.data_tag));
    }
}
