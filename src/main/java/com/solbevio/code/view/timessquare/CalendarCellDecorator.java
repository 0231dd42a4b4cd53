/*
 * Called for every cell while the month grid is built, before the cell is bound to its day.
 */
package com.solbevio.code.view.timessquare;

/** Builds the content of each day cell (the name the trend calendar uses). */
public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView);
}
