/*
 * Holds only the weighing fields needed before assignment: id, weight_time, weight, and the
 * scale's scaleweight and scaleproperty. These share names and types with fields of WeightEntity
 * and PutBase.
 */
package com.solbevio.code.model;


/** A weighing kept before its role is known. */
public class WeightTmpEntity {
	private long id;
	private String weight_time;
	private float weight;
	private String scaleweight;
	private byte scaleproperty;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getWeight_time() { return weight_time; }
	public void setWeight_time(String weight_time) { this.weight_time = weight_time; }
	public float getWeight() { return weight; }
	public void setWeight(float weight) { this.weight = weight; }
	public String getScaleweight() { return scaleweight; }
	public void setScaleweight(String scaleweight) { this.scaleweight = scaleweight; }
	public byte getScaleproperty() { return scaleproperty; }
	public void setScaleproperty(byte scaleproperty) { this.scaleproperty = scaleproperty; }
}
