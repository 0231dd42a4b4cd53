/*
 * One-method contract for filling in the content of a given CalendarCellView.
 */
package com.solbevio.code.view.timessquare;

/** Builds the content of each day cell. */
public interface DayViewAdapter {
    void makeCellView(CalendarCellView cellView);
}
