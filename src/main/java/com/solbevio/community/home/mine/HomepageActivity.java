/*
 * Shows a user's profile header and posts. onCreate takes the user from the intent, or builds one
 * from the signed-in role, and registers this activity on UserStickerCache before requesting the
 * profile and the post list. onResult then sorts whatever arrives by its type. A separate listener
 * on FollowingCache loads the signed-in account's followings and redraws only adapter item 0 when
 * they arrive. onResume calls resumeHeadEdit on every return to the screen.
 */
package com.solbevio.community.home.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.Callback;
import com.solbevio.community.R;
import com.solbevio.community.binding.ActivityHomepageBinding;
import com.solbevio.community.cache.FollowingCache;
import com.solbevio.community.cache.UserStickerCache;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;

import java.util.List;

/**
 * A user's community homepage: profile header and post timeline (HomepageAdapter). Extra
 * "UserEntity" names the user; without it the signed-in user's own page shows.
 */
public class HomepageActivity extends Activity implements Callback<Object> {

    final HomepageAdapter adapter = new HomepageAdapter();
    ActivityHomepageBinding binding;
    long accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        binding = ActivityHomepageBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null);
        UserEntity user = getIntent().getParcelableExtra(UserEntity.class.getSimpleName());
        // With no extra, the page shows the signed-in user's own profile.
        if (user == null) user = UserEntity.cover(AccountManager.getInstance(this).getRoleInfo());
        accountId = user.getAccount_id();
        binding.setTitle(user.getNickname());
        binding.homepageList.setLayoutManager(new LinearLayoutManager(this));
        binding.homepageList.setAdapter(adapter);
        adapter.setUser(user);
        UserStickerCache cache = UserStickerCache.getInstance(this);
        // The listener is set before both loads so neither result is missed. Both answer through
        // onResult below.
        cache.setListener(this);
        cache.loadUserInfo(accountId);
        cache.loadStickers(accountId, true);
        // The follow button reads the signed-in user's followings: load them and redraw the header.
        FollowingCache following = FollowingCache.getInstance(this);
        following.setListener(new Callback<Object>() {
            @Override
            public void onResult(Object data) {
                // Only the first adapter item is redrawn.
                adapter.notifyItemChanged(0);
            }

            @Override
            public void onError(String msg, int code) {
            }

            @Override
            public void onComplete() {
            }
        });
        // These are the signed-in account's followings, not those of the user shown on the page.
        following.loadUsers(AccountManager.getInstance(this).getAccountInfo().getId(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.resumeHeadEdit();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object data) {
        // A UserEntity for any other account is ignored, so the header stays on this page's user.
        // Any List is taken to be the posts, through an unchecked cast.
        if (data instanceof UserEntity) {
            if (((UserEntity) data).getAccount_id() == accountId) adapter.setUser((UserEntity) data);
        } else if (data instanceof List) {
            adapter.setStickers((List<StickerEntity>) data);
        }
    }

    @Override
    public void onError(String msg, int code) {
    }

    @Override
    public void onComplete() {
    }
}
