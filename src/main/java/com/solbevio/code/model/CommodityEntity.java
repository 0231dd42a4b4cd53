/*
 * Plain getter and setter bean for one item: image, title, list and discounted price, coupon link
 * and item link. It is not a JsonParcel, so it cannot go into an Intent as the parcelable models
 * do. The underscored names make a Jackson-style mapper use keys such as discounted_price
 * unchanged.
 */
package com.solbevio.code.model;


/** A shop item. */
public class CommodityEntity {
	private String img;
	private String title;
	private int price;
	private int discounted_price;
	private String coupon_url;
	private String link;
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public int getDiscounted_price() { return discounted_price; }
	public void setDiscounted_price(int discounted_price) { this.discounted_price = discounted_price; }
	public String getCoupon_url() { return coupon_url; }
	public void setCoupon_url(String coupon_url) { this.coupon_url = coupon_url; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
}
