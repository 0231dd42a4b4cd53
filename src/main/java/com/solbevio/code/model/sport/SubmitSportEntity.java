/*
 * Builds one exercise record for upload on top of PutBase, tagged with the exercise data type. The
 * full constructor fills role, name, minutes, day, sport id and kcal in one call, and the day also
 * fixes the measure time if none is set yet.
 */
package com.solbevio.code.model.sport;

import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;


/** An exercise done: kcal burnt over duration minutes. */
public class SubmitSportEntity extends PutBase {
	public static final Creator<SubmitSportEntity> CREATOR = creator(SubmitSportEntity.class);

	public SubmitSportEntity() {
		setMtype(DataType.EXERCISE.getType());
	}

	public SubmitSportEntity(int role_id, String name, int duration, String date, int sport_id, int calory) {
		// this() runs first, so the record is tagged as exercise before the fields are filled.
		this();
		// The date goes through setDate rather than the field, so the measure time is derived from
		// it. calory is stored as given and is not computed from duration.
		setRole_id(role_id); this.name = name; this.duration = duration; setDate(date); this.sport_id = sport_id; this.calory = calory;
	}
	private String name;
	private int calory;
	private int duration;
	private String date;
	private int sport_id;
	private int metabolism;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getCalory() { return calory; }
	public void setCalory(int calory) { this.calory = calory; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
	public String getDate() { return date; }
	/** The day done; a new entry is measured on that day at the time it is made. */
	public void setDate(String date) { this.date = date; if (getMeasure_time() == null) setMeasure_time(date + DateUtil.getCurrentTime().substring(10)); }
	public int getSport_id() { return sport_id; }
	public void setSport_id(int sport_id) { this.sport_id = sport_id; }
	public int getMetabolism() { return metabolism; }
	public void setMetabolism(int metabolism) { this.metabolism = metabolism; }
}
