/*
 * A PutBase record that carries a blood glucose reading and the index of its measuring period.
 */
package com.solbevio.code.model;

import java.util.Arrays;
import java.util.List;


/** A blood glucose record: bsl in mmol/L; description is the 1-based measuring period of BGlucoseType. */
public class BGlucoseEntity extends PutBase {
	/**
	 * Android finds a Parcelable's creator through this public static field named CREATOR.
	 */
	public static final Creator<BGlucoseEntity> CREATOR = creator(BGlucoseEntity.class);
	private float bsl;
	private int description;
	public float getBsl() { return bsl; }
	public void setBsl(float bsl) { this.bsl = bsl; }
	public int getDescription() { return description; }
	public void setDescription(int description) { this.description = description; }
	/** The measuring periods, in the order of description 1, 2, ... */
	public static class BGlucoseType {
		public static List<String> create() {
			// Arrays.asList gives a fixed-size list, so add or remove throws; period n is at index
			// n - 1.
			return Arrays.asList("Fasting", "After breakfast", "Before lunch", "After lunch", "Before dinner", "After dinner", "Before bed", "Early morning");
		}
	}
}
