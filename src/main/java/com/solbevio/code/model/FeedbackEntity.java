/*
 * Carries one feedback record: its text, status, ids, two timestamps, app id, user agent and a
 * list of reply entities. Each field has a plain setter and getter with no validation, so nulls
 * and any numbers are stored as given. toString prints all eleven fields, including the replies
 * through the list's own toString.
 */
package com.solbevio.code.model;

import java.util.List;

public class FeedbackEntity {

    /**
     * Fields have package-private access, so classes in this package can read and write them
     * without going through the setters.
     */
    String status;
    long account_id;
    String content;
    long nts;
    long id;
    String auid;
    long ts;
    int reply;
    String appid;
    String ua;
    /**
     * setReplies stores the list reference it is given and getReplies returns that same reference,
     * so a caller's later changes to the list show up here.
     */
    List<FeedbackReplyEntity> replies;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNts(long nts) {
        this.nts = nts;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setReplies(List<FeedbackReplyEntity> replies) {
        this.replies = replies;
    }

    public String getStatus() {
        return status;
    }

    public long getAccount_id() {
        return account_id;
    }

    public String getContent() {
        return content;
    }

    public long getNts() {
        return nts;
    }

    public long getId() {
        return id;
    }

    public String getAuid() {
        return auid;
    }

    public long getTs() {
        return ts;
    }

    public int getReply() {
        return reply;
    }

    public String getAppid() {
        return appid;
    }

    public String getUa() {
        return ua;
    }

    public List<FeedbackReplyEntity> getReplies() {
        return replies;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, and a null replies list or
        // string field prints as "null" through string concatenation.
        return "FeedbackEntity{" +
                "replies=" + replies +
                ", auid='" + auid + '\'' +
                ", status='" + status + '\'' +
                ", ua='" + ua + '\'' +
                ", appid='" + appid + '\'' +
                ", nts=" + nts +
                ", ts=" + ts +
                ", content='" + content + '\'' +
                ", id=" + id +
                ", account_id=" + account_id +
                ", reply=" + reply +
                '}';
    }
}
