/*
 * Serializable, so it can go into an Intent or Bundle as is, unlike the JsonParcel beans. The
 * version is kept as a string that nothing here parses or compares, and force is a plain int.
 */
package com.solbevio.code.model.json;

import java.io.Serializable;


/** An app update offer, passed to the update screen: version, what changed, download link, forced (1). */
public class JsonAppUpdateInfo implements Serializable {
	private String version;
	private String desc;
	private String url;
	private int force;
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public int getForce() { return force; }
	public void setForce(int force) { this.force = force; }
}
