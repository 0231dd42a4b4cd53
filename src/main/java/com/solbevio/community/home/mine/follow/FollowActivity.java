/*
 * Reuses the fans screen for the signed-in user's follow list by filling the intent extras that
 * screen reads.
 */
package com.solbevio.community.home.mine.follow;

import android.os.Bundle;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.community.R;
import com.solbevio.community.cache.FollowingCache;
import com.solbevio.community.home.mine.FansActivity;
import com.solbevio.community.model.UserEntity;

/**
 * The users the signed-in user follows.
 */
public class FollowActivity extends FansActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are written before super.onCreate so they are already present when the parent's
        // onCreate reads its intent.
        getIntent().putExtra(UserEntity.class.getSimpleName(), UserEntity.cover(AccountManager.getInstance(this).getRoleInfo()));
        getIntent().putExtra("follow", getString(R.string.clock_follow_cnt_title));
        super.onCreate(savedInstanceState);
    }
}
