/*
 * Nutrient bean for one food; it is a JsonParcel with its own CREATOR, so it crosses screens as
 * JSON and reads back as this class. It holds a name, a date string, a quantity with its unit
 * string, and per-100 g floats for the main nutrients, vitamins and minerals. Every nutrient is 0
 * until set, so a missing value and a true zero look the same to a reader.
 */
package com.solbevio.code.model.sport;

import com.solbevio.code.model.JsonParcel;


/** Nutrients of a food, per 100 g. */
public class FoodMicroelementEntity extends JsonParcel {
	/**
	 * A CREATOR of its own makes a parcel read back as this class with all nutrient fields, not as
	 * a bare JsonParcel.
	 */
	public static final Creator<FoodMicroelementEntity> CREATOR = creator(FoodMicroelementEntity.class);
	/** The food's id: the local store keeps the nutrients under it. */
	private long id;
	private String name;
	/**
	 * Kept as text with no format checked here, so any ordering or parsing is the caller's task.
	 */
	private String date;
	/**
	 * quantity and unit describe an amount only; nothing here scales the per-100 g values to that
	 * amount.
	 */
	private float quantity;
	private String unit;
	/**
	 * Like the fields below it, these floats are stored as given, with no range check and no
	 * conversion between units.
	 */
	private float protein;
	private float fat;
	private float carbohydrate;
	private float fiber_dietary;
	private float cholesterol;
	private float vitamin_a;
	private float vitamin_c;
	private float vitamin_e;
	private float calcium;
	private float iron;
	private float iodine;
	private float kalium;
	private float natrium;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public float getQuantity() { return quantity; }
	public void setQuantity(float quantity) { this.quantity = quantity; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public float getProtein() { return protein; }
	public void setProtein(float protein) { this.protein = protein; }
	public float getFat() { return fat; }
	public void setFat(float fat) { this.fat = fat; }
	public float getCarbohydrate() { return carbohydrate; }
	public void setCarbohydrate(float carbohydrate) { this.carbohydrate = carbohydrate; }
	public float getFiber_dietary() { return fiber_dietary; }
	public void setFiber_dietary(float fiber_dietary) { this.fiber_dietary = fiber_dietary; }
	public float getCholesterol() { return cholesterol; }
	public void setCholesterol(float cholesterol) { this.cholesterol = cholesterol; }
	public float getVitamin_a() { return vitamin_a; }
	public void setVitamin_a(float vitamin_a) { this.vitamin_a = vitamin_a; }
	public float getVitamin_c() { return vitamin_c; }
	public void setVitamin_c(float vitamin_c) { this.vitamin_c = vitamin_c; }
	public float getVitamin_e() { return vitamin_e; }
	public void setVitamin_e(float vitamin_e) { this.vitamin_e = vitamin_e; }
	public float getCalcium() { return calcium; }
	public void setCalcium(float calcium) { this.calcium = calcium; }
	public float getIron() { return iron; }
	public void setIron(float iron) { this.iron = iron; }
	public float getIodine() { return iodine; }
	public void setIodine(float iodine) { this.iodine = iodine; }
	public float getKalium() { return kalium; }
	public void setKalium(float kalium) { this.kalium = kalium; }
	public float getNatrium() { return natrium; }
	public void setNatrium(float natrium) { this.natrium = natrium; }
}
