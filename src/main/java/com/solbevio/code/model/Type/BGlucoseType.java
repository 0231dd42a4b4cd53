/*
 * Holds one blood glucose reading as a float with an optional description, and answers the type
 * hooks with code 1 and the name 血糖.
 */
package com.solbevio.code.model.Type;

public class BGlucoseType extends BaseTypeEntity {
	public float bGlucoseValue; // 血糖值
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
