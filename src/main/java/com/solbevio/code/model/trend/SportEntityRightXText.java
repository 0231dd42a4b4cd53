/*
 * Holds one day's kcal figures for the trend chart: intake on one side, and exercise burn plus
 * basal base on the other, with the day kept as an int.
 */
package com.solbevio.code.model.trend;


/** kcal of one day for the trend chart. */
public class SportEntityRightXText {
	/**
	 * Values are stored exactly as given; for example, burn 300 and base 1500 make getValue2
	 * return 1800.
	 */
	public SportEntityRightXText(int intake, int burn, int base, int day) { this.intake = intake; this.burn = burn; this.base = base; this.day = day; }
	private int intake;
	private int burn;
	private int base;
	private int day;
	public int getIntake() { return intake; }
	public void setIntake(int intake) { this.intake = intake; }
	public int getBurn() { return burn; }
	public void setBurn(int burn) { this.burn = burn; }
	public int getBase() { return base; }
	public void setBase(int base) { this.base = base; }
	public int getDay() { return day; }
	public void setDay(int day) { this.day = day; }
	/** kcal taken in. */
	public int getValue1() { return intake; }
	/** kcal used: exercise plus basal. */
	public int getValue2() { return burn + base; }
}
