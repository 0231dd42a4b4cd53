/*
 * Holds one blood pressure reading as integer systolic and diastolic values, and answers the type
 * hooks with code 2 and the name 血压.
 */
package com.solbevio.code.model.Type;

public class BPressType extends BaseTypeEntity {
	public int bPresDiaValue; // 舒张压
	public int bPressSysValue; // 收缩压

	/**
	 * Systolic comes first in the arguments, the reverse of the field order.
	 */
	public BPressType(int bPressSysValue, int bPresDiaValue) {
		super();
		this.bPressSysValue = bPressSysValue;
		this.bPresDiaValue = bPresDiaValue;
	}

	@Override
	public int getBPressSysValue() {
		return bPressSysValue;
	}

	@Override
	public int getBPressDiaValue() {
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
