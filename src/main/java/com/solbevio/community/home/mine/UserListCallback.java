/*
 * Relays a user list loaded elsewhere into a UserListAdapter: each result replaces the adapter's
 * users, completion passes null to it, and errors are dropped.
 */
package com.solbevio.community.home.mine;

import com.solbevio.code.code.business.Callback;
import com.solbevio.community.model.UserEntity;

import java.util.List;

/** Hands a user cache's loaded list to a UserListAdapter. */
public class UserListCallback implements Callback<List<UserEntity>> {
    /**
     * The adapter this callback writes to; one callback serves one adapter.
     */
    private final UserListAdapter adapter;

    public UserListCallback(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(List<UserEntity> users) {
        adapter.setUsers(users);
    }

    @Override
    public void onError(String msg, int code) {
    }

    @Override
    public void onComplete() {
        adapter.setUsers(null);
    }
}
