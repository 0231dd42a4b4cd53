/*
 * Three-field bean tying a product_id to an account; last_time stays a string, so any date
 * arithmetic needs parsing by the caller.
 */
package com.solbevio.code.model;


/** The bound scale; last_time is set when it was bound. */
public class ScaleInfo {
	private int product_id;
	private int account_id;
	private String last_time;
	public int getProduct_id() { return product_id; }
	public void setProduct_id(int product_id) { this.product_id = product_id; }
	public int getAccount_id() { return account_id; }
	public void setAccount_id(int account_id) { this.account_id = account_id; }
	public String getLast_time() { return last_time; }
	public void setLast_time(String last_time) { this.last_time = last_time; }
}
