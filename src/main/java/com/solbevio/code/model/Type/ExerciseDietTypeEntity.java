/*
 * Carries no readings, and answers the type hooks with code 0 and a null name.
 */
package com.solbevio.code.model.Type;

public class ExerciseDietTypeEntity extends BaseTypeEntity{
	@Override
	public int setTypeRes() {
		return 0;
	}

	@Override
	public String setTypeName() {
		return null;
	}
}
