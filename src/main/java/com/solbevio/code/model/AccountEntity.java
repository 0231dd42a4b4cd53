/*
 * Holds the signed-in account's fields as plain values, with one getter and one setter each and no
 * logic of its own. Nothing here checks, converts or copies a value, so a field that is never set
 * keeps Java's default: 0 for the ints and null for the strings. The units stay as raw int codes,
 * and reading their meaning is left to the code that uses the object.
 */
package com.solbevio.code.model;


/** The signed-in account as the server sends it. */
public class AccountEntity {
	private int id;
	private String phone;
	private String email;
	private String qq;
	private String sina_blog;
	private String weixin;
	private String password;
	private String access_token;
	private String wdata;
	private String verify_code;
	private String type;
	private int weight_unit;
	private int length_unit;
	private String mtypes;
	/**
	 * Each accessor only reads or writes its own field, so renaming a field here changes no other
	 * behaviour in this class.
	 */
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getQq() { return qq; }
	public void setQq(String qq) { this.qq = qq; }
	public String getSina_blog() { return sina_blog; }
	public void setSina_blog(String sina_blog) { this.sina_blog = sina_blog; }
	public String getWeixin() { return weixin; }
	public void setWeixin(String weixin) { this.weixin = weixin; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getAccess_token() { return access_token; }
	public void setAccess_token(String access_token) { this.access_token = access_token; }
	public String getWdata() { return wdata; }
	public void setWdata(String wdata) { this.wdata = wdata; }
	public String getVerify_code() { return verify_code; }
	public void setVerify_code(String verify_code) { this.verify_code = verify_code; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public int getWeight_unit() { return weight_unit; }
	public void setWeight_unit(int weight_unit) { this.weight_unit = weight_unit; }
	public int getLength_unit() { return length_unit; }
	public void setLength_unit(int length_unit) { this.length_unit = length_unit; }
	public String getMtypes() { return mtypes; }
	public void setMtypes(String mtypes) { this.mtypes = mtypes; }
}
