/*
 * Body-composition record: the PutBase sync header, the scale's readings, and the sex, age and
 * height stored with each weighing. Display text comes from WeightFormatter. The whole weight
 * passes the scale's own scaleweight string and scaleproperty byte through, while fat and muscle
 * mass are computed here from the percentages and sent with no scale string and property 1. For
 * example, 70 kg at 20 % fat reaches the formatter as 14. copy() makes an independent instance by
 * a JSON parcel round trip.
 */
package com.solbevio.code.model;

import android.content.Context;
import android.os.Parcel;
import com.solbevio.code.code.util.WeightFormatter;


/** One weighing: weight in kg, axunge (fat), water and muscle in %, bone in kg, R1 the impedance (> 0 for a body-fat reading). */
public class WeightEntity extends PutBase {
	/**
	 * copy() relies on this creator to rebuild a WeightEntity, not a parent type, with every
	 * reading intact.
	 */
	public static final Creator<WeightEntity> CREATOR = creator(WeightEntity.class);
	private float weight;
	private float bmi;
	private float axunge;
	private float water;
	private float muscle;
	private float bone;
	private float viscera;
	private float metabolism;
	private float r1;
	private float score;
	private float bw;
	private float body_age;
	/**
	 * An int here, while RoleInfo keeps sex as a string, so the two need converting before
	 * comparison.
	 */
	private int sex;
	private int age;
	private int height;
	/**
	 * Kept exactly as the scale sent them and handed unchanged to WeightFormatter, which decides
	 * from them what text the whole weight shows.
	 */
	private String scaleweight;
	private byte scaleproperty;
	public float getWeight() { return weight; }
	public void setWeight(float weight) { this.weight = weight; }
	public float getBmi() { return bmi; }
	public void setBmi(float bmi) { this.bmi = bmi; }
	public float getAxunge() { return axunge; }
	public void setAxunge(float axunge) { this.axunge = axunge; }
	public float getWater() { return water; }
	public void setWater(float water) { this.water = water; }
	public float getMuscle() { return muscle; }
	public void setMuscle(float muscle) { this.muscle = muscle; }
	public float getBone() { return bone; }
	public void setBone(float bone) { this.bone = bone; }
	public float getViscera() { return viscera; }
	public void setViscera(float viscera) { this.viscera = viscera; }
	public float getMetabolism() { return metabolism; }
	public void setMetabolism(float metabolism) { this.metabolism = metabolism; }
	public float getR1() { return r1; }
	public void setR1(float r1) { this.r1 = r1; }
	public float getScore() { return score; }
	public void setScore(float score) { this.score = score; }
	public float getBw() { return bw; }
	public void setBw(float bw) { this.bw = bw; }
	public float getBody_age() { return body_age; }
	public void setBody_age(float body_age) { this.body_age = body_age; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public String getScaleweight() { return scaleweight; }
	public void setScaleweight(String scaleweight) { this.scaleweight = scaleweight; }
	public byte getScaleproperty() { return scaleproperty; }
	public void setScaleproperty(byte scaleproperty) { this.scaleproperty = scaleproperty; }

	/** The weight as shown: the scale's own reading when it gave one, else kg in the user's unit. */
	public String getDisplayWeight(Context context, String unit) { return WeightFormatter.formatWeight(context, weight, scaleweight, scaleproperty); }
	/**
	 * The text WeightCalendarHelp shows for a day's latest weighing.
	 */
	public String getWeightText(Context context) { return getDisplayWeight(context, null); }
	/** Fat mass (weight x fat %), in the user's unit. */
	public String getAxungeWeightText(Context context) { return WeightFormatter.formatWeight(context, weight * axunge / 100, null, (byte) 1); }
	/** Muscle mass (weight x muscle %), in the user's unit. */
	public String getMuscleWeightText(Context context) { return WeightFormatter.formatWeight(context, weight * muscle / 100, null, (byte) 1); }
	/**
	 * Every field is a primitive or a string, so the copy shares no mutable state with this one
	 * and can be edited freely.
	 */
	public WeightEntity copy() {
		Parcel p = Parcel.obtain();
		// Writing leaves the position at the end, so it is reset to 0 before reading, and the
		// pooled Parcel is recycled in finally even when parsing throws.
		try { writeToParcel(p, 0); p.setDataPosition(0); return CREATOR.createFromParcel(p); } finally { p.recycle(); }
	}
}
