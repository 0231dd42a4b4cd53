/*
 * Holds up to three child views, which a cell builder sets or which are created on demand, and
 * bind fills them from one day's values. Only the day-number view is added here when none was set;
 * views passed to the setters are not added by this class.
 */
package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** One day of the month grid: day number, a tag shown on days with data, an optional weight text. */
public class CalendarCellView extends FrameLayout {
    private TextView dayOfMonthTextView;
    private ImageView dataTagImageView;
    private TextView weightText;

    public CalendarCellView(Context context) {
        super(context);
    }

    public void setDayOfMonthTextView(TextView view) {
        dayOfMonthTextView = view;
    }

    public TextView getDayOfMonthTextView() {
        if (dayOfMonthTextView == null) {
            dayOfMonthTextView = new TextView(getContext());
            dayOfMonthTextView.setGravity(Gravity.CENTER);
            // Lets the text follow the cell's enabled and selected states through its own
            // selectors.
            dayOfMonthTextView.setDuplicateParentStateEnabled(true);
            addView(dayOfMonthTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return dayOfMonthTextView;
    }

    public void setDataTagImageView(ImageView view) {
        dataTagImageView = view;
    }

    public void setWeightText(TextView view) {
        weightText = view;
    }

    void bind(int day, boolean selectable, Object data) {
        // A day of 0 marks a cell from a neighbouring month: it gets no number and stays
        // INVISIBLE, still taking its space in the grid.
        getDayOfMonthTextView().setText(day > 0 ? String.valueOf(day) : "");
        setEnabled(selectable);
        setVisibility(day > 0 ? VISIBLE : INVISIBLE);
        // Any non-null data shows the tag; views never set are skipped.
        if (dataTagImageView != null) dataTagImageView.setVisibility(data != null ? View.VISIBLE : View.INVISIBLE);
        // Boolean data only marks a day and shows no text; other values show their toString.
        if (weightText != null) weightText.setText(data != null && !(data instanceof Boolean) ? data.toString() : "");
    }
}
