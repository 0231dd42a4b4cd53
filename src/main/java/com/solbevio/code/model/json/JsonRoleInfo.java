/*
 * Holds only the new icon path, under the same field name RoleInfo uses for its icon.
 */
package com.solbevio.code.model.json;


/** Reply to a role icon upload. */
public class JsonRoleInfo {
	private String icon_image_path;
	public String getIcon_image_path() { return icon_image_path; }
	public void setIcon_image_path(String icon_image_path) { this.icon_image_path = icon_image_path; }
}
