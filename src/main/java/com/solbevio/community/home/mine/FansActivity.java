/*
 * Lists either the fans or the followings of one user. The "fans" extra both chooses the fans mode
 * and supplies the title; without it, the "follow" extra is the title and followings load.
 * onCreate builds the empty list screen first, then registers a UserListCallback on the matching
 * cache before asking it to load, so results reach the adapter.
 */
package com.solbevio.community.home.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.FollowingCache;
import com.solbevio.community.model.UserEntity;

/**
 * Fans (extra "fans") or followings (extra "follow") of the user in extra "UserEntity"; the extra
 * holds the screen title.
 */
public class FansActivity extends CommonActivity {

    final UserListAdapter adapter = new UserListAdapter();

    /** Shows an empty list screen with the given title; returns its list. */
    static RecyclerView showList(CommonActivity activity, String title, RecyclerView.Adapter adapter) {
        activity.setContentSubView(R.layout.activity_notify, activity.getResources().getColor(R.color.main_tab_bg), title);
        LRecyclerView list = (LRecyclerView) activity.findViewById(R.id.notify_list_view);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserEntity user = getIntent().getParcelableExtra(UserEntity.class.getSimpleName());
        String fans = getIntent().getStringExtra("fans");
        showList(this, fans != null ? fans : getIntent().getStringExtra("follow"), adapter);
        // Without a user, the title still shows over an empty list.
        if (user == null) return;
        if (fans != null) {
            FansCache.getInstance(this).setListener(new UserListCallback(adapter));
            FansCache.getInstance(this).loadFans(user.getAccount_id(), true);
        } else {
            FollowingCache.getInstance(this).setListener(new UserListCallback(adapter));
            FollowingCache.getInstance(this).loadUsers(user.getAccount_id(), true);
        }
    }
}
