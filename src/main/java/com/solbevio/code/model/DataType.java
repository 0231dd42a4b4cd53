/*
 * Each constant holds its lowercase mtype code, and curAddType is one static field that every
 * screen reads and writes.
 */
package com.solbevio.code.model;

/** The record types; getType() is the server's "mtype" value. */
public enum DataType {
	WEIGHT("weight"), BSL("bsl"), BP("bp"), EXERCISE("exercise"), FOOD("food");

	/** The type the add button of the home page adds now. */
	public static DataType curAddType = WEIGHT;

	private final String type;

	DataType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
