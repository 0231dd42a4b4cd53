package com.solbevio.code.model;


/** App-wide flags. */
public class Constant {
	/** Set when the shown record types change, so the home page reloads. */
	public static boolean BloodTypeChange;
}
