package com.solbevio.code.model.blood;

/**
 * Holds a float weight and overrides only the weight getter, so the glucose, pressure and fat
 * getters still return 0.
 */
public class WeightType extends BaseTypeEntity {
	public float weightValue; // 体重

	public WeightType(float weightValue) {
		this.weightValue = weightValue;
	}

	@Override
	public int setTypeRes() {
		return 0;
	}

	@Override
	public String setTypeName() {
		return "体重";
	}

	@Override
	public float getWightValue() {
		return weightValue;
	}
}
