/*
 * Holds one data item for a detail view: a display string with its unit, a separate real value
 * kept as a string, and integer ids for a background and an image. Only plain getters and setters
 * are present, and the class is Serializable with a fixed version id.
 */
package com.solbevio.code.model;

import java.io.Serializable;

/**
 * 数据详情，数据项的实体类
 */

public class DetailDataItemInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private int bgId;								//数据项的背景图片ID
	private String displayValue;					//显示的值
	private int imageId;								//数据对应的图表ID
	private String unit;							//显示的数值对应的单位
	private String value;							//真实值
	
	public int getBgId() {
		return bgId;
	}
	public String getDisplayValue() {
		return displayValue;
	}
	public int getImageId() {
		return imageId;
	}
	public String getUnit() {
		return unit;
	}
	public String getValue() {
		return value;
	}
	public void setBgId(int bgId) {
		this.bgId = bgId;
	}
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID constant, not instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
