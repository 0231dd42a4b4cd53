/*
 * A bean grouping an account with its role list and reminder list, which stay null until their
 * setters run.
 */
package com.solbevio.code.model.json;

import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;

public class JsonLoginInfo {
	private ArrayList<RemindeWeightTimeInfo> remind;
	private ArrayList<RoleInfo> role;
	private AccountEntity account;
	public AccountEntity getAccount() {
		return account;
	}
	public ArrayList<RemindeWeightTimeInfo> getRemind() {
		return remind;
	}
	public ArrayList<RoleInfo> getRole() {
		return role;
	}
	public void setAccount(AccountEntity account) {
		this.account = account;
	}
	public void setRemind(ArrayList<RemindeWeightTimeInfo> remind) {
		this.remind = remind;
	}
	public void setRole(ArrayList<RoleInfo> role) {
		this.role = role;
	}
	@Override
	public String toString() {
		return "JsonFLoginInfo [account=" + account + ", role=" + role
				+ ", remind=" + remind + "]";
	}

}
