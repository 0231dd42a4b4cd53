/*
 * Food bean that keeps its units in two forms: the raw units string as received and unitList.
 * Nothing here builds one from the other, so a caller must keep them in step. calory is a float
 * and is_liquid picks grams or millilitres; check is a plain boolean flag, false by default.
 */
package com.solbevio.code.model.sport;

import java.util.List;


/** A food: kcal per 100 g (or ml when liquid); units is its JSON list of BiteUnit. */
public class BiteEnty {
	private long id;
	private String name;
	private String brand;
	private float calory;
	private boolean is_liquid;
	private String units;
	private List<BiteUnit> unitList;
	private boolean check;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getBrand() { return brand; }
	public void setBrand(String brand) { this.brand = brand; }
	public float getCalory() { return calory; }
	public void setCalory(float calory) { this.calory = calory; }
	public boolean is_liquid() { return is_liquid; }
	public void setIs_liquid(boolean is_liquid) { this.is_liquid = is_liquid; }
	public String getUnits() { return units; }
	public void setUnits(String units) { this.units = units; }
	public List<BiteUnit> getUnitList() { return unitList; }
	public void setUnitList(List<BiteUnit> unitList) { this.unitList = unitList; }
	public boolean isCheck() { return check; }
	public void setCheck(boolean check) { this.check = check; }
}
