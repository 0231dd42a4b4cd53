/*
 * Two int values given at construction, nameRes and colorRes, read back through getters; the
 * setters let a caller replace them later.
 */
package com.solbevio.code.model;


/** Title and colour of a record type page. */
public class TypeProperty {
	public TypeProperty(int nameRes, int colorRes) { this.nameRes = nameRes; this.colorRes = colorRes; }
	private int nameRes;
	private int colorRes;
	public int getNameRes() { return nameRes; }
	public void setNameRes(int nameRes) { this.nameRes = nameRes; }
	public int getColorRes() { return colorRes; }
	public void setColorRes(int colorRes) { this.colorRes = colorRes; }
}
