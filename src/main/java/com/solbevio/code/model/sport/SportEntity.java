/*
 * Plain mutable bean for one exercise kind: its id, name, MET value and type, plus the minutes and
 * kilo totals and a check flag that callers set. No method here computes anything from these
 * fields.
 */
package com.solbevio.code.model.sport;


/** An exercise kind with its MET; min and kilo add up what was chosen. */
public class SportEntity {
	private int id;
	private String name;
	private float met;
	private String type;
	private int min;
	private int kilo;
	/**
	 * A primitive boolean, so it is false until setCheck(true) is called.
	 */
	private boolean check;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public float getMet() { return met; }
	public void setMet(float met) { this.met = met; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public int getMin() { return min; }
	public void setMin(int min) { this.min = min; }
	public int getKilo() { return kilo; }
	public void setKilo(int kilo) { this.kilo = kilo; }
	public boolean isCheck() { return check; }
	public void setCheck(boolean check) { this.check = check; }
}
