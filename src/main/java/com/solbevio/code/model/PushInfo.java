/*
 * Article bean that passes between screens as the JSON parcel of JsonParcel. Counters and flags
 * such as ncomments, nlikes, faved and preview are plain stored values, and nothing here updates
 * them. categories stays one comma-joined string, so a caller wanting single ids must split it
 * itself.
 */
package com.solbevio.code.model;


/** A pushed article. */
public class PushInfo extends JsonParcel {
	/**
	 * Reads back as PushInfo, so fields only this class has, such as categories and localUrl,
	 * survive the trip through an Intent.
	 */
	public static final Creator<PushInfo> CREATOR = creator(PushInfo.class);
	private int id;
	private String title;
	private String cover;
	private String uri;
	/**
	 * A long like the other ts fields, unlike the time strings of PutBase, so the two cannot be
	 * compared without converting one.
	 */
	private long ts;
	private int ncomments;
	private int nlikes;
	private boolean faved;
	private boolean preview;
	private int company_id;
	/**
	 * Kept as text, unlike the int sex of WeightEntity, so the two cannot be compared directly.
	 */
	private String sex;
	private String localUrl;
	/** The categories the article belongs to, as the push sends them: "1,2,3,5". */
	private String categories;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCover() { return cover; }
	public void setCover(String cover) { this.cover = cover; }
	public String getUri() { return uri; }
	public void setUri(String uri) { this.uri = uri; }
	public long getTs() { return ts; }
	public void setTs(long ts) { this.ts = ts; }
	public int getNcomments() { return ncomments; }
	public void setNcomments(int ncomments) { this.ncomments = ncomments; }
	public int getNlikes() { return nlikes; }
	public void setNlikes(int nlikes) { this.nlikes = nlikes; }
	public boolean isFaved() { return faved; }
	public void setFaved(boolean faved) { this.faved = faved; }
	public boolean isPreview() { return preview; }
	public void setPreview(boolean preview) { this.preview = preview; }
	public int getCompany_id() { return company_id; }
	public void setCompany_id(int company_id) { this.company_id = company_id; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getLocalUrl() { return localUrl; }
	public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
	public String getCategories() { return categories; }
	public void setCategories(String categories) { this.categories = categories; }
}
