/*
 * Holds one reply on a post together with its author, and carries it between screens as a
 * Parcelable.
 */
package com.solbevio.community.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.solbevio.code.model.RoleInfo;


/** A reply or like on a post, with its author. */
public class CommentEntity implements Parcelable {
	private long id;
	private long mblog_id;
	private long account_id;
	private String msg;
	private long ts;
	private UserEntity account;
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getMblog_id() { return mblog_id; }
	public void setMblog_id(long mblog_id) { this.mblog_id = mblog_id; }
	public long getAccount_id() { return account_id; }
	public void setAccount_id(long account_id) { this.account_id = account_id; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public long getTs() { return ts; }
	public void setTs(long ts) { this.ts = ts; }
	public UserEntity getAccount() { return account; }
	public void setAccount(UserEntity account) { this.account = account; }

	/** Makes the author the given role. */
	public void cover(RoleInfo info) { account = UserEntity.cover(info); }

	public int describeContents() { return 0; }
	/**
	 * Fields are written in a fixed order that createFromParcel must read back in exactly the same
	 * order; adding a field means changing both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id); dest.writeLong(mblog_id); dest.writeLong(account_id); dest.writeString(msg); dest.writeLong(ts);
		// writeParcelable records the author's class name, and a null author is written and read
		// back as null.
		dest.writeParcelable(account, flags);
	}
	public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
		public CommentEntity createFromParcel(Parcel in) {
			CommentEntity c = new CommentEntity();
			c.id = in.readLong(); c.mblog_id = in.readLong(); c.account_id = in.readLong(); c.msg = in.readString(); c.ts = in.readLong();
			// UserEntity's class loader is supplied so the author object can be rebuilt.
			c.account = in.readParcelable(UserEntity.class.getClassLoader());
			return c;
		}
		public CommentEntity[] newArray(int size) { return new CommentEntity[size]; }
	};
}
