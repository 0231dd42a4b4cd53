/*
 * Holds a weight kept as a string and a float body-fat rate, answering the type hooks with the
 * name 体重.
 */
package com.solbevio.code.model.Type;

public class WeightType extends BaseTypeEntity {
	
	public String weightValue; // 体重

	public float fatValue; // 体脂率

	public WeightType(String weightValue, float fatValue) {
		this.weightValue = weightValue;
		this.fatValue = fatValue;
	}

	@Override
	public int setTypeRes() {
		// Returns code 0, the same code the empty types return.
		return 0;
	}

	@Override
	public String setTypeName() {
		return "体重";
	}

	@Override
	public float getFatValue() {
		return fatValue;
	}

	@Override
	public String getWightValue() {
		return weightValue;
	}
}
