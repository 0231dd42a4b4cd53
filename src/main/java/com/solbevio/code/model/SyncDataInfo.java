/*
 * Bean pairing an account and a role with one mtype and three long marks: start, end and lastsync.
 * Unlike PutBase it uses long ids and numeric times; nothing here fixes the unit of these longs.
 */
package com.solbevio.code.model;


/** Sync window of one record type for a role. */
public class SyncDataInfo {
	private long account_id;
	private long role_id;
	private String mtype;
	private long start;
	private long end;
	private long lastsync;
	public long getAccount_id() { return account_id; }
	public void setAccount_id(long account_id) { this.account_id = account_id; }
	public long getRole_id() { return role_id; }
	public void setRole_id(long role_id) { this.role_id = role_id; }
	public String getMtype() { return mtype; }
	public void setMtype(String mtype) { this.mtype = mtype; }
	public long getStart() { return start; }
	public void setStart(long start) { this.start = start; }
	public long getEnd() { return end; }
	public void setEnd(long end) { this.end = end; }
	public long getLastsync() { return lastsync; }
	public void setLastsync(long lastsync) { this.lastsync = lastsync; }
}
