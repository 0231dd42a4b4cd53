/*
 * Builds the whole month list at once in build: one vertical block per month, from the minimum
 * date's month through the maximum's, each with a title and six rows of seven cells. Dates are
 * compared as midnight of their day in the default time zone for the range, the data map and the
 * cells map, so any time of day finds its cell. Selection is one selected cell plus a date; select
 * updates both and the listener. Each range call rebuilds everything and drops the selected cell
 * but keeps selectedDate.
 */
package com.solbevio.code.view.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Months from a first to a last date, one under the other. Days inside that range can be selected
 * (SINGLE mode); days outside are disabled. Days with data show the cell's tag. Member names are
 * the short ones the screens call: a(min, max, ...) sets the range, a(Date) selects and scrolls to
 * a day, h is the selection listener and a the click interceptor.
 */
public class CalendarPickerView extends ScrollView {
    public enum SelectionMode { SINGLE }

    /** Listener told of each selected date. */
    public interface h {
        void a(Date date);
    }

    /** Sees each click first; returning true keeps the cell from being selected. */
    public interface a {
        boolean a(Date date);
    }

    private final LinearLayout months;
    /**
     * Day-start millis to that day's value; Boolean.TRUE when the list overload only marks days.
     */
    private final Map<Long, Object> data = new HashMap<>();
    /**
     * Day-start millis to the cell in that day's own month block; filler cells from neighbouring
     * months are not entered.
     */
    private final Map<Long, CalendarCellView> cells = new HashMap<>();
    private DayViewAdapter dayViewAdapter;
    private CalendarCellDecorator decorator;
    private h listener;
    private a interceptor;
    private long min, max;
    private CalendarCellView selectedCell;
    private Date selectedDate;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        months = new LinearLayout(context);
        months.setOrientation(LinearLayout.VERTICAL);
        addView(months);
    }

    public void setCustomDayView(DayViewAdapter adapter) {
        dayViewAdapter = adapter;
    }

    public void setCustomDayView(CalendarCellDecorator decorator) {
        this.decorator = decorator;
    }

    public void setOnDateSelectedListener(h listener) {
        this.listener = listener;
    }

    public void setCellClickInterceptor(a interceptor) {
        this.interceptor = interceptor;
    }

    /** Range with days carrying data (their values are shown as the cells' weight text). */
    public CalendarPickerView a(Date minDate, Date maxDate, Map<Date, ?> dayData) {
        data.clear();
        // Entries on the same day collapse to one key, and the last one iterated wins.
        for (Map.Entry<Date, ?> e : dayData.entrySet()) data.put(dayStart(e.getKey()), e.getValue());
        // data is filled first because cells read it as they are created.
        build(minDate, maxDate);
        return this;
    }

    /** Range with the days that have data, and the initially selected day (may be null). */
    public CalendarPickerView a(Date minDate, Date maxDate, List<Date> dataDates, Date selected) {
        data.clear();
        for (Date d : dataDates) data.put(dayStart(d), Boolean.TRUE);
        build(minDate, maxDate);
        // notify is false, so the listener is not called for this initial selection.
        if (selected != null) select(selected, false);
        return this;
    }

    public CalendarPickerView a(SelectionMode mode) {
        return this;
    }

    /** Selects the day if it is selectable and scrolls to its month. */
    public boolean a(final Date date) {
        final CalendarCellView cell = cells.get(dayStart(date));
        // The scroll is posted so it runs after layout has placed the new blocks; going up twice
        // from the cell (row, then month block) gives the block's top in the scroll content.
        if (cell != null) post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, ((View) cell.getParent().getParent()).getTop());
            }
        });
        // Returns false and changes nothing for a day outside the range.
        return select(date, false);
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public boolean isSelectable(Date date) {
        long d = dayStart(date);
        // Inclusive at both ends, so min and max themselves are selectable.
        return d >= min && d <= max;
    }

    private boolean select(Date date, boolean notify) {
        if (!isSelectable(date)) return false;
        // Only one cell shows selected at a time.
        if (selectedCell != null) selectedCell.setSelected(false);
        selectedCell = cells.get(dayStart(date));
        if (selectedCell != null) selectedCell.setSelected(true);
        // Stored as the day's midnight rather than the time passed in.
        selectedDate = new Date(dayStart(date));
        if (notify && listener != null) listener.a(selectedDate);
        return true;
    }

    private static long dayStart(Date date) {
        // Uses the default time zone and locale, so day boundaries follow the device settings.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private void build(Date minDate, Date maxDate) {
        min = dayStart(minDate);
        max = dayStart(maxDate);
        months.removeAllViews();
        cells.clear();
        selectedCell = null;
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(min);
        // Starts on the 1st of the min month; the loop then includes every month whose 1st is not
        // after max, e.g. Jan 15 to Mar 10 builds January, February and March.
        month.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat title = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        // 48 dp per row, in pixels.
        int rowHeight = (int) (48 * getResources().getDisplayMetrics().density);
        while (month.getTimeInMillis() <= max) {
            LinearLayout block = new LinearLayout(getContext());
            block.setOrientation(LinearLayout.VERTICAL);
            TextView header = new TextView(getContext());
            header.setText(title.format(month.getTime()));
            header.setGravity(Gravity.CENTER);
            header.setTextColor(Color.DKGRAY);
            block.addView(header);
            Calendar day = (Calendar) month.clone();
            // Counts the cells before the 1st, back to the week's first day: a month starting on
            // Wednesday with Sunday as the first day gives (4 - 1 + 7) % 7 = 3 leading cells.
            int lead = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
            day.add(Calendar.DAY_OF_MONTH, -lead);
            int thisMonth = month.get(Calendar.MONTH);
            // Six rows always fit a month: at most 6 leading cells plus 31 days is 37, within 42.
            for (int r = 0; r < 6; r++) {
                LinearLayout row = new LinearLayout(getContext());
                for (int col = 0; col < 7; col++) {
                    final Date date = day.getTime();
                    boolean inMonth = day.get(Calendar.MONTH) == thisMonth;
                    CalendarCellView cell = new CalendarCellView(getContext());
                    // Builder hooks run before bind, so bind fills whatever views they set on the
                    // cell.
                    if (dayViewAdapter != null) dayViewAdapter.makeCellView(cell);
                    if (decorator != null) decorator.decorate(cell);
                    long key = dayStart(date);
                    // The range test uses the cell's own date, so days outside min through max are
                    // disabled, filler days included.
                    cell.bind(inMonth ? day.get(Calendar.DAY_OF_MONTH) : 0, key >= min && key <= max, data.get(key));
                    // Only this month's days are registered and clickable; a filler date also
                    // appears as a real cell in its own month's block.
                    if (inMonth) {
                        cells.put(key, cell);
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A true from the interceptor skips the selection entirely,
                                // listener included.
                                if (interceptor != null && interceptor.a(date)) return;
                                select(date, true);
                            }
                        });
                    }
                    // Width 0 with weight 1 splits the row into seven equal columns.
                    row.addView(cell, new LinearLayout.LayoutParams(0, rowHeight, 1));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                block.addView(row);
            }
            months.addView(block);
            month.add(Calendar.MONTH, 1);
        }
    }
}
