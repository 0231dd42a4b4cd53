/*
 * A PutBase record that carries systolic and diastolic pressure and heart beat as ints.
 */
package com.solbevio.code.model;


/** A blood pressure record: systolic, diastolic (mmHg) and heart beat. */
public class BPressEntity extends PutBase {
	/**
	 * Android finds a Parcelable's creator through this public static field named CREATOR.
	 */
	public static final Creator<BPressEntity> CREATOR = creator(BPressEntity.class);
	private int sys;
	private int dia;
	private int hb;
	public int getSys() { return sys; }
	public void setSys(int sys) { this.sys = sys; }
	public int getDia() { return dia; }
	public void setDia(int dia) { this.dia = dia; }
	public int getHb() { return hb; }
	public void setHb(int hb) { this.hb = hb; }
}
