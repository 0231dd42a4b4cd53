/*
 * Fed one weighing per add() call; it keeps only the text of the latest one.
 */
package com.solbevio.code.model;

import android.content.Context;

/** Weighings of one calendar day; the cell shows the day's latest weight (toString). */
public class WeightCalendarHelp {
	private String time;
	private String weightText = "";

	public void add(Context context, WeightEntity w) {
		String t = w.getMeasure_time() != null ? w.getMeasure_time() : w.getWeight_time();
		// Equal or later wins, so a tie shows the last one added; for example, 08:00 and then
		// 07:00 keeps 08:00.
		if (time == null || t.compareTo(time) >= 0) {
			time = t;
			weightText = w.getWeightText(context);
		}
	}

	@Override
	public String toString() { return weightText; }
}
