/*
 * Holds one article comment: its text, a long ts, and the commenter's icon and nickname, each
 * behind a plain getter and setter.
 */
package com.solbevio.code.model;


/** A comment on an article. */
public class AcommentInfo {
	private int id;
	private int bid;
	private String content;
	/**
	 * Stored as set, with no unit or format applied here; it stays 0 until set.
	 */
	private long ts;
	private String commenter_icon;
	private String commenter_nickname;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getBid() { return bid; }
	public void setBid(int bid) { this.bid = bid; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public long getTs() { return ts; }
	public void setTs(long ts) { this.ts = ts; }
	public String getCommenter_icon() { return commenter_icon; }
	public void setCommenter_icon(String commenter_icon) { this.commenter_icon = commenter_icon; }
	public String getCommenter_nickname() { return commenter_nickname; }
	public void setCommenter_nickname(String commenter_nickname) { this.commenter_nickname = commenter_nickname; }
}
