/*
 * Adds one day's totals and details to the PutBase sync header (ids, mtype, times, delete flag),
 * so a day travels and syncs like any other record. The totals are whole ints: overall intake,
 * exCalory, metabolism and the four meal fields bfCalory, lcCalory, dnCalory and skCalory.
 */
package com.solbevio.code.model;

import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import java.util.List;


/** One day of food and exercise: kcal taken in per meal, burnt and basal. */
public class ExerciseDietEntity extends PutBase {
	/**
	 * Without its own CREATOR, a parent's creator would rebuild the parent type, and the mapper,
	 * which skips unknown keys, would drop these fields.
	 */
	public static final Creator<ExerciseDietEntity> CREATOR = creator(ExerciseDietEntity.class);
	private int totalIntake;
	private int exCalory;
	private int metabolism;
	private int bfCalory;
	private int lcCalory;
	private int dnCalory;
	private int skCalory;
	/**
	 * Both lists stay null until set, and a parcel round trip keeps null rather than turning it
	 * into an empty list.
	 */
	private List<SubmitSportEntity> sports;
	private List<SubmitFoodEntity> foods;
	public int getTotalIntake() { return totalIntake; }
	public void setTotalIntake(int totalIntake) { this.totalIntake = totalIntake; }
	public int getExCalory() { return exCalory; }
	public void setExCalory(int exCalory) { this.exCalory = exCalory; }
	public int getMetabolism() { return metabolism; }
	public void setMetabolism(int metabolism) { this.metabolism = metabolism; }
	public int getBfCalory() { return bfCalory; }
	public void setBfCalory(int bfCalory) { this.bfCalory = bfCalory; }
	public int getLcCalory() { return lcCalory; }
	public void setLcCalory(int lcCalory) { this.lcCalory = lcCalory; }
	public int getDnCalory() { return dnCalory; }
	public void setDnCalory(int dnCalory) { this.dnCalory = dnCalory; }
	public int getSkCalory() { return skCalory; }
	public void setSkCalory(int skCalory) { this.skCalory = skCalory; }
	public List<SubmitSportEntity> getSports() { return sports; }
	public void setSports(List<SubmitSportEntity> sports) { this.sports = sports; }
	public List<SubmitFoodEntity> getFoods() { return foods; }
	public void setFoods(List<SubmitFoodEntity> foods) { this.foods = foods; }
}
