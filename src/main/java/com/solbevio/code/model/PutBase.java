/*
 * Sync header that the record models extend: account and role ids, the mtype code, three time
 * strings and the int delete flag. As a JsonParcel, it and every subclass cross screens as JSON.
 */
package com.solbevio.code.model;


/** A measured record as the server syncs it (weight, glucose, pressure, sport, food); delete 1 marks a removed record. */
public class PutBase extends JsonParcel implements Displayable {
	private long id;
	private int account_id;
	private int role_id;
	/**
	 * Holds a DataType getType() code such as "weight"; nothing here checks it against the enum.
	 */
	private String mtype;
	/**
	 * Times are strings; WeightCalendarHelp orders them with compareTo, which matches time order
	 * only when every value shares one zero-padded format.
	 */
	private String measure_time;
	private String upload_time;
	private String weight_time;
	private int delete;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public int getAccount_id() { return account_id; }
	public void setAccount_id(int account_id) { this.account_id = account_id; }
	public int getRole_id() { return role_id; }
	public void setRole_id(int role_id) { this.role_id = role_id; }
	public String getMtype() { return mtype; }
	public void setMtype(String mtype) { this.mtype = mtype; }
	public String getMeasure_time() { return measure_time; }
	public void setMeasure_time(String measure_time) { this.measure_time = measure_time; }
	public String getUpload_time() { return upload_time; }
	public void setUpload_time(String upload_time) { this.upload_time = upload_time; }
	public String getWeight_time() { return weight_time; }
	public void setWeight_time(String weight_time) { this.weight_time = weight_time; }
	public int getDelete() { return delete; }
	public void setDelete(int delete) { this.delete = delete; }
}
