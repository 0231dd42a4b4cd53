/*
 * One language's contact block of name, phone and address strings; JsonProductInfo holds one for
 * zh and one for en.
 */
package com.solbevio.code.model;


/** Maker contact details for one language. */
public class ProductInfo {
	private String name;
	private String phone;
	private String address;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
}
