/*
 * A bean for one batch of PutBase records of a given mtype for a role, stamped with lastsync,
 * whose toString prints every field.
 */
package com.solbevio.code.model.json;

import com.solbevio.code.model.PutBase;

import java.util.ArrayList;

public class JsonDataEnyity {
	private String mtype; // 数据类型
	private long  role_id; // 角色 id
	private long lastsync;
	/**
	 * The list starts empty, not null, but setMdata can replace it with any list, and getMdata
	 * returns this same list, so callers can add to it directly.
	 */
	private ArrayList<PutBase> mdata = new ArrayList<PutBase>(); 
	public long getLastsync() {
		return lastsync;
	}
	public ArrayList<PutBase> getMdata() {
		return mdata;
	}
	public String getMtype() {
		return mtype;
	}
	public long getRole_id() {
		return role_id;
	}
	public void setLastsync(long lastsync) {
		this.lastsync = lastsync;
	}
	public void setMdata(ArrayList<PutBase> mdata) {
		this.mdata = mdata;
	}
	public void setMtype(String mtype) {
		this.mtype = mtype;
	}
	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}
	@Override
	public String toString() {
		return "JsonDataEnyity{" +
				"mtype='" + mtype + '\'' +
				", role_id=" + role_id +
				", lastsync=" + lastsync +
				", mdata=" + mdata +
				'}';
	}
}
