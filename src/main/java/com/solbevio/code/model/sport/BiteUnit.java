/*
 * Serving bean of amount, unit name, two int weights and calory. getUnitKilo divides calory by
 * amount and returns 0 when amount is 0 instead of dividing by zero; for example, amount 2 and
 * calory 180 give 90 kcal per unit.
 */
package com.solbevio.code.model.sport;


/** A serving unit of a food: amount units weigh weight g and hold calory kcal. */
public class BiteUnit {
	private int unit_id;
	private String unit;
	private int amount;
	private int eat_weight;
	private int weight;
	private float calory;
	public int getUnit_id() { return unit_id; }
	public void setUnit_id(int unit_id) { this.unit_id = unit_id; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public int getEat_weight() { return eat_weight; }
	public void setEat_weight(int eat_weight) { this.eat_weight = eat_weight; }
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }
	public float getCalory() { return calory; }
	public void setCalory(float calory) { this.calory = calory; }
	/** kcal in one unit. */
	public float getUnitKilo() { return amount == 0 ? 0 : calory / amount; }
}
