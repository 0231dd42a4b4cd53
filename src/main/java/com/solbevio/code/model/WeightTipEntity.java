/*
 * Single-string bean holding one tip text, null until set.
 */
package com.solbevio.code.model;


/** A weight tip. */
public class WeightTipEntity {
	private String tip;
	public String getTip() { return tip; }
	public void setTip(String tip) { this.tip = tip; }
}
