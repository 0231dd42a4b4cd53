/*
 * Row bean filled whole by its constructor: a type label, an int image value kept as typeImge, a
 * device name and whether it is bound. The setters let a caller change any of these after the row
 * is built.
 */
package com.solbevio.code.model;


/** A device row of the device list. */
public class DeviceEntity {
	public DeviceEntity(String typeName, int typeImge, String name, boolean bound) {
		this.typeName = typeName; this.typeImge = typeImge; this.name = name; this.bound = bound;
	}
	private String typeName;
	private int typeImge;
	private String name;
	private boolean bound;
	public String getTypeName() { return typeName; }
	public void setTypeName(String typeName) { this.typeName = typeName; }
	public int getTypeImge() { return typeImge; }
	public void setTypeImge(int typeImge) { this.typeImge = typeImge; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isBound() { return bound; }
	public void setBound(boolean bound) { this.bound = bound; }
}
