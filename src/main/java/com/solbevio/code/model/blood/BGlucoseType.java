/*
 * Holds one float blood glucose reading, and the base constructor caches code 1 and the name 血糖
 * from the hooks below.
 */
package com.solbevio.code.model.blood;

public class BGlucoseType extends BaseTypeEntity {
	public float bGlucoseValue; // 血糖值

	public BGlucoseType(float bGlucoseValue) {
		this.bGlucoseValue = bGlucoseValue;
	}

	@Override
	public float getBGlucoseValue() {
		return bGlucoseValue;
	}

	@Override
	public int setTypeRes() {
		return 1;
	}

	@Override
	public String setTypeName() {
		return "血糖";
	}

}
