/*
 * A bean for one role's changes since lastsync, with the added and deleted fields each holding a
 * list of raw lists whose element types are never checked here.
 */
package com.solbevio.code.model.json;

import java.util.List;

public class JsonRoleDataIdInfo {
    private long role_id;
    private long lastsync;
    /**
     * Both lists stay null until they are set, so callers must check for null before iterating.
     */
    private List<List> added;//有增加的数据产生
    private List<List> deleted;//有删除的数据产生

    public List<List> getAdded() {
        return added;
    }

    public List<List> getDeleted() {
        return deleted;
    }

    public long getLastsync() {
        return lastsync;
    }

    public long getRole_id() {
        return role_id;
    }

    public void setAdded(List<List> added) {
        this.added = added;
    }

    public void setDeleted(List<List> deleted) {
        this.deleted = deleted;
    }

    public void setLastsync(long lastsync) {
        this.lastsync = lastsync;
    }

    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }

    @Override
    public String toString() {
        return "JsonRoleDataIdInfo{" +
                "role_id=" + role_id +
                ", lastsync=" + lastsync +
                ", added=" + added +
                ", deleted=" + deleted +
                '}';
    }
}
