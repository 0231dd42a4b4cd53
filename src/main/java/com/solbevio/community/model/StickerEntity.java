/*
 * Holds one posted item with its author, text, raw string flags and two CommentEntity lists
 * (replies and likers), and carries it between Android components as a Parcelable. Boolean helpers
 * decide what each flag string means. getMReplies and getLikeNames turn the lists into display
 * text, and reLikes keeps liked_by in step once setLike has changed the like flag.
 */
package com.solbevio.community.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerEntity implements Parcelable {

    long id;
    String parent_id;
    String pic;
    int sqn;
    String hidden;
    /**
     * Raw like flag: getLike reads null and "n" as not liked and any other string as liked.
     */
    String like;
    String msg;
    long ts;
    long account_id;
    UserEntity account;
    List<CommentEntity> replies;
    List<CommentEntity> liked_by;

    /**
     * isFollow counts only the exact value "y", so null or any other string means not followed.
     */
    String followed;


    public StickerEntity() {
    }

    public boolean isFollow(){
        return followed!=null && followed.equals("y");
    }


    public boolean getLike() {
        return like != null && !like.equals("n");
    }


    public UserEntity getAccount() {
        return account;
    }

    public void setAccount(UserEntity account) {
        this.account = account;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<CommentEntity> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentEntity> replies) {
        this.replies = replies;
    }

    public int getSqn() {
        return sqn;
    }

    public void setSqn(int sqn) {
        this.sqn = sqn;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * Replaces any existing author with a fresh UserEntity that carries only nickname, sex, icon
     * path and account id from the RoleInfo; its counters and ts keep their defaults.
     */
    public void cover(RoleInfo info) {
        account = new UserEntity();
        account.setNickname(info.getNickname());
        account.setSex(info.getSex());
        account.setIcon_image_path(info.getIcon_image_path());
        account.setAccount_id(info.getAccount_id());
    }

    public List<CommentEntity> getLiked_by() {
        return liked_by;
    }

    public void setLiked_by(List<CommentEntity> liked_by) {
        this.liked_by = liked_by;
    }

    // Newest replies first, at most three, each shortened to 18 characters.
    public SpannableStringBuilder getMReplies(Context context) {
        // A missing list gives null rather than empty text, while an empty list gives an empty
        // builder.
        if (replies == null) {
            return null;
        }
        // Sorts the replies field itself in place, newest ts first, so anyone holding this list
        // also sees the new order.
        Collections.sort(replies, new Comparator<CommentEntity>() {
            @Override
            public int compare(CommentEntity o1, CommentEntity o2) {
                return Long.valueOf(o2.getTs()).compareTo(Long.valueOf(o1.getTs()));
            }
        });
        SpannableStringBuilder total = new SpannableStringBuilder();

        for (int i = 0; i < replies.size(); i++) {
            if(i > 2){
                break;
            }
            String temp = replies.get(i).getAccount().getNickname() + ":" + replies.get(i).getMsg();
            // Keeps the first 18 characters and adds "...", so a line is at most 21 characters:
            // "Alexandra:Happy birthday to you" (31) becomes "Alexandra:Happy bi...". A nickname
            // of 18 or more characters pushes the colon out of the kept text.
            if (temp.length() > 18) {
                temp = temp.substring(0, 18)+"...";
            }
            SpannableStringBuilder sb = new SpannableStringBuilder(temp);
            int star = temp.indexOf(":");
            // No colon is left after truncation, so the whole line takes the nickname colour.
            if (star < 0) {
                ForegroundColorSpan cfc = new ForegroundColorSpan(Color.parseColor("#A0A0A0"));
                sb.setSpan(cfc, 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Colours everything up to and including the first colon, then the rest including
                // any "..."; for "Alexandra:Happy bi..." the colon is at 9, giving spans 0–10 and
                // 10–21.
                ForegroundColorSpan cfc = new ForegroundColorSpan(Color.parseColor("#A0A0A0"));
                sb.setSpan(cfc, 0, star + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan mfc = new ForegroundColorSpan(Color.parseColor("#3F3E44"));
                sb.setSpan(mfc, star + 1, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // Newlines only separate shown lines, so none follows the third line or the last reply
            // when there are fewer.
            if(i!=replies.size()-1 && i < 2){
                sb.append("\n");
            }
            total.append(sb);
        }

        return total;
    }

    public String getLikeNames(Context context){
        // An empty list still yields the formatted count text, with 0.
        if(liked_by ==null){
            return null;
        }else{
            StringBuilder builder=new StringBuilder();

            // Joins nicknames with "、" and then appends the count from a string resource, so
            // likers Ann and Bo give "Ann、Bo" followed by that resource formatted with 2.
            for(int i=0;i<liked_by.size();i++){
                builder.append(liked_by.get(i).getAccount().getNickname());
                if(i!=liked_by.size()-1){
                    builder.append("、");
                }
            }

            builder.append(String.format(context.getString(R.string.clock_liked_cnt_title),liked_by.size()));

            return builder.toString();
        }
    }

    public void reLikes(UserEntity account){
        // Reads the flag already set through setLike: when liked, the account goes to the front
        // with the current time so the newest liker is listed first.
        if(getLike()){
            CommentEntity commentEntity = new CommentEntity();
            commentEntity.setAccount(account);
            commentEntity.setAccount_id(account.getAccount_id());
            commentEntity.setTs(System.currentTimeMillis());
            // A null or empty list is replaced by a new ArrayList, so an empty list passed in
            // through setLiked_by is no longer the one held.
            if(liked_by ==null || liked_by.isEmpty()){
                liked_by = new ArrayList<>();
                liked_by.add(commentEntity);
            }else{
                liked_by.add(0,commentEntity);
            }
        }else{
            if(liked_by!=null){
                // Only the first entry with a matching account_id is removed; if none matches, the
                // list stays as it was.
                for(int i=0;i<liked_by.size();i++){
                    if(liked_by.get(i).getAccount_id()== account.getAccount_id()){
                        liked_by.remove(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format, and the Parcel constructor reads back in exactly
        // this order, so adding or moving a field means changing both. A null list written by
        // writeTypedList comes back as null.
        dest.writeLong(this.account_id);
        dest.writeLong(this.id);
        dest.writeString(this.parent_id);
        dest.writeString(this.pic);
        dest.writeInt(this.sqn);
        dest.writeString(this.hidden);
        dest.writeString(this.like);
        dest.writeString(this.msg);
        dest.writeLong(this.ts);
        dest.writeString(this.followed);
        dest.writeTypedList(this.liked_by);
        dest.writeTypedList(this.replies);
        dest.writeParcelable(this.account, flags);
    }

    protected StickerEntity(Parcel in) {
        this.account_id = in.readLong();
        this.id = in.readLong();
        this.parent_id = in.readString();
        this.pic = in.readString();
        this.sqn = in.readInt();
        this.hidden = in.readString();
        this.like = in.readString();
        this.msg = in.readString();
        this.ts = in.readLong();
        this.followed = in.readString();
        this.liked_by = in.createTypedArrayList(CommentEntity.CREATOR);
        this.replies = in.createTypedArrayList(CommentEntity.CREATOR);
        this.account = in.readParcelable(UserEntity.class.getClassLoader());
    }

    public static final Creator<StickerEntity> CREATOR = new Creator<StickerEntity>() {
        @Override
        public StickerEntity createFromParcel(Parcel source) {
            return new StickerEntity(source);
        }

        @Override
        public StickerEntity[] newArray(int size) {
            return new StickerEntity[size];
        }
    };
}
