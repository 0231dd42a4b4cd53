/*
 * Runs the notification screen: a three-page ViewPager kept in step with a three-button
 * RadioGroup, each page a NotifyAdapter fed by LikeCache, CommentCache or FansCache. Index 0, 1
 * and 2 mean likes, replies and fans everywhere: in adapters, tabs, pageCallback and markRead.
 * When a cache delivers a list, the matching page is filled. If that page is on screen it is
 * marked read, otherwise the badge is recomputed; selecting a page also marks it read. The badge
 * is always derived from the three caches' unread flags and never stored here.
 */
package com.solbevio.community.home.notify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.Callback;
import com.solbevio.community.R;
import com.solbevio.community.binding.ActivityDopeBinding;
import com.solbevio.community.binding.ActivityNotifyBinding;
import com.solbevio.community.cache.BooleanCallback;
import com.solbevio.community.cache.CommentCache;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.LikeCache;
import com.solbevio.community.home.notify.tag.NotifyAdapter;
import com.solbevio.community.view.NotifyTextView;

import java.util.List;

/**
 * Notifications: three pages (received likes, replies, new fans) under three tabs. The title's
 * badge shows while any page has unread items; showing a page marks it read.
 */
public class DopeActivity extends Activity {

    ActivityDopeBinding binding;
    /**
     * One adapter per page, kept for the activity's lifetime so pages rebuilt by the pager show
     * the items already delivered.
     */
    final NotifyAdapter[] adapters = {new NotifyAdapter(), new NotifyAdapter(), new NotifyAdapter()};

    public static void setBadgeVisible(NotifyTextView view, boolean enabled) {
        view.setBadgeVisible(enabled);
    }

    /** Asks the three caches whether unread likes, replies or fans exist; each answer reaches the callback. */
    public static void checkNew(Context context, BooleanCallback callback) {
        long me = AccountManager.getInstance(context).getRoleInfo().getAccount_id();
        LikeCache.getInstance(context).checkNewLikes(me, callback);
        CommentCache.getInstance(context).checkHasNew(me, callback);
        FansCache.getInstance(context).checkHasNew(me, callback);
    }

    private Callback<List<?>> pageCallback(final int page) {
        return new Callback<List<?>>() {
            @Override
            public void onResult(List<?> list) {
                adapters[page].setItems(list);
                // Worked case: replies arrive while page 0 is shown, so adapters[1] is filled and
                // only the badge is recomputed. Those replies stay unread until page 1 is
                // selected.
                if (binding.viewPager.getCurrentItem() == page) markRead(page);
                else updateBadge();
            }

            @Override
            public void onError(String msg, int code) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dope);
        binding = ActivityDopeBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null);
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.activity_notify, container, false);
                ActivityNotifyBinding notify = ActivityNotifyBinding.bind(page, null);
                notify.notifyList.setLayoutManager(new LinearLayoutManager(DopeActivity.this));
                // A fresh page view is inflated each time but bound to the same adapter for its
                // position.
                notify.notifyList.setAdapter(adapters[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Must match the length of adapters and tabs.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        final int[] tabs = {R.id.dope_radio_1, R.id.dope_radio_2, R.id.dope_radio_3};
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting a tab moves the pager, and onPageSelected then checks that same tab
                // again. Checking an already checked button does not fire this listener a second
                // time, so the round trip ends there.
                for (int i = 0; i < 3; i++) if (tabs[i] == checkedId) binding.viewPager.setCurrentItem(i);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.radioGroup.check(tabs[position]);
                // The pager does not report its starting page through this listener, so page 0 is
                // marked read only through pageCallback once its list arrives.
                markRead(position);
            }
        });
        long me = AccountManager.getInstance(this).getRoleInfo().getAccount_id();
        // Every answer, true or false, just triggers updateBadge, which rereads all three caches,
        // so the order in which the answers come does not matter.
        checkNew(this, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                updateBadge();
            }
        });
        // Listeners are set before the loads start so every delivered list reaches its page.
        LikeCache.getInstance(this).setListener(pageCallback(0));
        CommentCache.getInstance(this).setListener(pageCallback(1));
        FansCache.getInstance(this).setListener(pageCallback(2));
        LikeCache.getInstance(this).updateAfter(me);
        CommentCache.getInstance(this).updateAfter(me);
        FansCache.getInstance(this).loadFans(me, true);
    }

    void markRead(int page) {
        if (page == 0) LikeCache.getInstance(this).saveLatestLikeTs();
        else if (page == 1) CommentCache.getInstance(this).markRead();
        else FansCache.getInstance(this).markRead();
        updateBadge();
    }

    void updateBadge() {
        // The binding's enabled value drives the badge: it is true while any of the three caches
        // reports unread items.
        binding.setEnabled(LikeCache.getInstance(this).hasNewLikes() || CommentCache.getInstance(this).hasNewComments()
                || FansCache.getInstance(this).hasNewFans());
    }
}
