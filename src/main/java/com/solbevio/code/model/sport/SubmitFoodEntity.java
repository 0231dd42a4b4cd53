/*
 * Builds one food record for upload on top of PutBase. The constructor tags it with the food data
 * type, and the setters fill in the food, amount, unit, meal and day. Setting the day also fills
 * in a measure time when none is set yet. Type.changeStr turns a stored meal key into the
 * localized label to show.
 */
package com.solbevio.code.model.sport;

import android.content.Context;
import com.solbevio.btcontrol.R;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;


/** A food eaten at a meal (ftype breakfast, lunch, dinner or snacks); unit is "g", "ml" or a BiteUnit as JSON. */
public class SubmitFoodEntity extends PutBase {
	/**
	 * The static CREATOR that Android parcel code looks up by name, made by passing this exact
	 * class to creator.
	 */
	public static final Creator<SubmitFoodEntity> CREATOR = creator(SubmitFoodEntity.class);

	public SubmitFoodEntity() {
		// Every instance is tagged as a food record before any of its fields are filled.
		setMtype(DataType.FOOD.getType());
	}
	private long food_id;
	private String name;
	private float calory;
	private float quantity;
	private String unit;
	private String ftype;
	private String date;
	private int metabolism;
	public long getFood_id() { return food_id; }
	public void setFood_id(long food_id) { this.food_id = food_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public float getCalory() { return calory; }
	public void setCalory(float calory) { this.calory = calory; }
	public float getQuantity() { return quantity; }
	public void setQuantity(float quantity) { this.quantity = quantity; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getFtype() { return ftype; }
	public void setFtype(String ftype) { this.ftype = ftype; }
	public String getDate() { return date; }
	/** The day eaten; a new entry is measured on that day at the time it is made. */
	public void setDate(String date) { this.date = date; if (getMeasure_time() == null) setMeasure_time(date + DateUtil.getCurrentTime().substring(10)); }
	public int getMetabolism() { return metabolism; }
	public void setMetabolism(int metabolism) { this.metabolism = metabolism; }

	/** The meal types. */
	public static class Type {
		/** The shown name of a meal type. */
		public static String changeStr(Context context, String ftype) {
			// A null ftype throws NullPointerException here, because a String switch calls
			// hashCode on its argument. Any key other than the four listed comes back unchanged as
			// its own label.
			switch (ftype) {
				case "breakfast": return context.getString(R.string.sportBreakfast);
				case "lunch": return context.getString(R.string.sportLunch);
				case "dinner": return context.getString(R.string.sportSupper);
				case "snacks": return context.getString(R.string.sportExtraMeal);
				default: return ftype;
			}
		}
	}
}
