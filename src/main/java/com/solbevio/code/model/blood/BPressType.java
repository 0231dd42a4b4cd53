/*
 * Holds float systolic and diastolic readings and overrides the two pressure getters, while the
 * base constructor caches code 2 and the name 血压.
 */
package com.solbevio.code.model.blood;

public class BPressType extends BaseTypeEntity {
	public float bPresDiaValue; // 舒张压
	public float bPressSysValue; // 收缩压

	/**
	 * Systolic is the first argument and diastolic the second.
	 */
	public BPressType(float bPressSysValue, float bPresDiaValue) {
		super();
		this.bPressSysValue = bPressSysValue;
		this.bPresDiaValue = bPresDiaValue;
	}

	@Override
	public float getBPressSysValue() {
		return bPressSysValue;
	}

	@Override
	public float getBPressDiaValue() {
		return bPresDiaValue;
	}

	@Override
	public int setTypeRes() {
		return 2;
	}

	@Override
	public String setTypeName() {
		return "血压";
	}

}
