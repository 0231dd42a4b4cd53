/*
 * Holds a user profile (ids, nickname, sex, signature, icon path, follow counters and flags, and a
 * timestamp) and carries it between Android components as a Parcelable. It can be built empty,
 * from a RoleInfo through the static cover, or from a Parcel. The Parcel constructor must read
 * fields in the order writeToParcel writes them.
 */
package com.solbevio.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbevio.code.model.RoleInfo;

public class UserEntity implements Parcelable {

    long parent_id;
    long account_id;
    String sex;
    String signature;
    String icon_image_path;
    String nickname;

    int follower_cnt;
    int following_cnt;
    int afav_cnt;
    /**
     * Plain boolean, unlike mutual, which is kept as a raw string.
     */
    boolean hasFollow;

    String mutual;

    long ts;

    /**
     * Copies nickname, sex, account id and icon path from the RoleInfo and stamps ts with the
     * current time in milliseconds. Every other field keeps its default, so the counters are 0 and
     * hasFollow is false.
     */
    public static UserEntity cover(RoleInfo info) {
        UserEntity entity = new UserEntity();
        entity.setNickname(info.getNickname());
        entity.setSex(info.getSex());
        entity.setAccount_id(info.getAccount_id());
        entity.setIcon_image_path(info.getIcon_image_path());
        entity.setTs(System.currentTimeMillis());
        return entity;
    }

    public UserEntity() {
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public int getFollower_cnt() {
        return follower_cnt;
    }

    public void setFollower_cnt(int follower_cnt) {
        this.follower_cnt = follower_cnt;
    }

    public int getFollowing_cnt() {
        return following_cnt;
    }

    public void setFollowing_cnt(int following_cnt) {
        this.following_cnt = following_cnt;
    }

    public int getAfav_cnt() {
        return afav_cnt;
    }

    public void setAfav_cnt(int afav_cnt) {
        this.afav_cnt = afav_cnt;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    /**
     * True only for the exact string "y"; null or any other value gives false.
     */
    public boolean getMutual() {
        return mutual!=null && mutual.equals("y");
    }

    public void setMutual(String mutual) {
        this.mutual = mutual;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order differs from declaration order (nickname comes before sex and signature near
        // the end). The Parcel constructor mirrors it line for line, and any mismatch would shift
        // every later value into the wrong field.
        dest.writeLong(this.parent_id);
        dest.writeLong(this.account_id);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.icon_image_path);
        dest.writeInt(this.follower_cnt);
        dest.writeInt(this.following_cnt);
        dest.writeInt(this.afav_cnt);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.hasFollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.signature);
        dest.writeString(this.mutual);
        dest.writeLong(this.ts);
    }

    protected UserEntity(Parcel in) {
        this.parent_id = in.readLong();
        this.account_id = in.readLong();
        this.nickname = in.readString();
        this.sex = in.readString();
        this.icon_image_path = in.readString();
        this.follower_cnt = in.readInt();
        this.following_cnt = in.readInt();
        this.afav_cnt = in.readInt();
        this.hasFollow = in.readByte() != 0;
        this.signature = in.readString();
        this.mutual = in.readString();
        this.ts = in.readLong();
    }

    public static final Parcelable.Creator<UserEntity> CREATOR = new Parcelable.Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
