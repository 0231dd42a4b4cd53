/*
 * Bean of an id and a title; as a JsonParcel it crosses screens as one JSON string and reads back
 * as CategoryInfo.
 */
package com.solbevio.code.model;


/** An article category. */
public class CategoryInfo extends JsonParcel {
	public static final Creator<CategoryInfo> CREATOR = creator(CategoryInfo.class);
	private int id;
	private String title;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
