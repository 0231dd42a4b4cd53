/*
 * Family member bean that crosses screens as a JsonParcel, with ROLE_KEY as one shared string
 * constant for callers. It carries the profile (nickname, sex, height, birthday, icon path) and
 * two float weights, the goal and the starting weight, plus the create and modify time strings and
 * an int current_state. Times and birthday stay strings with no format checked here.
 */
package com.solbevio.code.model;


/** A family member (role) of the account; id -1 is the visitor. */
public class RoleInfo extends JsonParcel {
	public static final String ROLE_KEY = "RoleInfo";
	/**
	 * A CREATOR of its own makes a parcel read back as RoleInfo rather than a bare JsonParcel.
	 */
	public static final Creator<RoleInfo> CREATOR = creator(RoleInfo.class);
	/**
	 * Defaults to 0, not -1, so a new RoleInfo is not the visitor until setId(-1) is called.
	 */
	private int id;
	private int account_id;
	private String nickname;
	private String sex;
	/**
	 * A whole int, while WeightEntity also stores its own height per weighing.
	 */
	private int height;
	private String birthday;
	private String icon_image_path;
	/**
	 * Floats like WeightEntity.weight, so the goal and start can be set against a weighing without
	 * conversion.
	 */
	private float weight_goal;
	private float weight_init;
	private String create_time;
	private String modify_time;
	private int current_state;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getAccount_id() { return account_id; }
	public void setAccount_id(int account_id) { this.account_id = account_id; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getIcon_image_path() { return icon_image_path; }
	public void setIcon_image_path(String icon_image_path) { this.icon_image_path = icon_image_path; }
	public float getWeight_goal() { return weight_goal; }
	public void setWeight_goal(float weight_goal) { this.weight_goal = weight_goal; }
	public float getWeight_init() { return weight_init; }
	public void setWeight_init(float weight_init) { this.weight_init = weight_init; }
	public String getCreate_time() { return create_time; }
	public void setCreate_time(String create_time) { this.create_time = create_time; }
	public String getModify_time() { return modify_time; }
	public void setModify_time(String modify_time) { this.modify_time = modify_time; }
	public int getCurrent_state() { return current_state; }
	public void setCurrent_state(int current_state) { this.current_state = current_state; }
}
