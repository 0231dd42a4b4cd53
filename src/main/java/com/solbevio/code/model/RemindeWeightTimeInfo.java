/*
 * Reminder bean that stores every switch as an int rather than a boolean, and keeps the values
 * exactly as set. is_open gates the whole reminder, once_open marks a single run, and the seven
 * day flags choose repeat days. Each flag is independent, so a caller must decide how once_open
 * interacts with the day flags.
 */
package com.solbevio.code.model;


/** A weighing reminder: time "HH:mm", 1/0 flags for on, once and each weekday. */
public class RemindeWeightTimeInfo {
	private int id;
	/**
	 * A long here, while RoleInfo and PutBase keep account_id as an int, so values move between
	 * them only by widening or narrowing.
	 */
	private long account_id;
	/**
	 * Kept as text such as "07:30"; nothing here parses it or checks the range.
	 */
	private String remind_time;
	/**
	 * Any int is accepted, so values other than 0 and 1 pass through unchanged.
	 */
	private int is_open;
	private int once_open;
	private int mon_open;
	private int tue_open;
	private int wed_open;
	private int thu_open;
	private int fri_open;
	private int sat_open;
	private int sun_open;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public long getAccount_id() { return account_id; }
	public void setAccount_id(long account_id) { this.account_id = account_id; }
	public String getRemind_time() { return remind_time; }
	public void setRemind_time(String remind_time) { this.remind_time = remind_time; }
	public int getIs_open() { return is_open; }
	public void setIs_open(int is_open) { this.is_open = is_open; }
	public int getOnce_open() { return once_open; }
	public void setOnce_open(int once_open) { this.once_open = once_open; }
	public int getMon_open() { return mon_open; }
	public void setMon_open(int mon_open) { this.mon_open = mon_open; }
	public int getTue_open() { return tue_open; }
	public void setTue_open(int tue_open) { this.tue_open = tue_open; }
	public int getWed_open() { return wed_open; }
	public void setWed_open(int wed_open) { this.wed_open = wed_open; }
	public int getThu_open() { return thu_open; }
	public void setThu_open(int thu_open) { this.thu_open = thu_open; }
	public int getFri_open() { return fri_open; }
	public void setFri_open(int fri_open) { this.fri_open = fri_open; }
	public int getSat_open() { return sat_open; }
	public void setSat_open(int sat_open) { this.sat_open = sat_open; }
	public int getSun_open() { return sun_open; }
	public void setSun_open(int sun_open) { this.sun_open = sun_open; }
}
