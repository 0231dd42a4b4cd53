/*
 * Holds one like record: the post id, the liker's id, two timestamps and the liker's name.
 */
package com.solbevio.community.model;


/** A like on a post. */
public class LikeEntity {
	private long id;
	private long mblog_id;
	private long account_id;
	private long ts;
	private long like_ts;
	private String nickname;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getMblog_id() { return mblog_id; }
	public void setMblog_id(long mblog_id) { this.mblog_id = mblog_id; }
	public long getAccount_id() { return account_id; }
	public void setAccount_id(long account_id) { this.account_id = account_id; }
	public long getTs() { return ts; }
	public void setTs(long ts) { this.ts = ts; }
	public long getLike_ts() { return like_ts; }
	public void setLike_ts(long like_ts) { this.like_ts = like_ts; }
	/** The liker's name. */
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
}
