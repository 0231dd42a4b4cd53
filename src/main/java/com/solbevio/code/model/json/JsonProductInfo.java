/*
 * Maker record with an id, a logo path and two ProductInfo blocks named zh and en. Either block
 * stays null when not set, so a caller picking one language must check it first.
 */
package com.solbevio.code.model.json;

import com.solbevio.code.model.ProductInfo;


/** A scale maker with its contact details in Chinese and English. */
public class JsonProductInfo {
	private int company_id;
	private String logo_path;
	private ProductInfo zh;
	private ProductInfo en;
	public int getCompany_id() { return company_id; }
	public void setCompany_id(int company_id) { this.company_id = company_id; }
	public String getLogo_path() { return logo_path; }
	public void setLogo_path(String logo_path) { this.logo_path = logo_path; }
	public ProductInfo getZh() { return zh; }
	public void setZh(ProductInfo zh) { this.zh = zh; }
	public ProductInfo getEn() { return en; }
	public void setEn(ProductInfo en) { this.en = en; }
}
