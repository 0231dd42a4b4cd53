/*
 * Holds one chosen food entry: a BiteEnty, the amount picked as a float and the BiteUnit that
 * amount is counted in. The constructor sets all three together, and plain getters and setters
 * change them afterwards.
 */
package com.solbevio.code.model.sport;


/** A food picked with its amount and unit. */
public class SelectFootHelp {
	public SelectFootHelp(BiteEnty biteEnty, float selectNumber, BiteUnit biteUnit) {
		this.biteEnty = biteEnty; this.selectNumber = selectNumber; this.biteUnit = biteUnit;
	}
	private BiteEnty biteEnty;
	private float selectNumber;
	private BiteUnit biteUnit;
	/**
	 * The constructor does not set this, so it stays null until setType is called.
	 */
	private String type;
	public BiteEnty getBiteEnty() { return biteEnty; }
	public void setBiteEnty(BiteEnty biteEnty) { this.biteEnty = biteEnty; }
	public float getSelectNumber() { return selectNumber; }
	public void setSelectNumber(float selectNumber) { this.selectNumber = selectNumber; }
	public BiteUnit getBiteUnit() { return biteUnit; }
	public void setBiteUnit(BiteUnit biteUnit) { this.biteUnit = biteUnit; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
