/*
 * Builds the community tab by inflating the outer layout and a second layout for the feed page.
 * That page and a plain RecyclerView of users go into a two-page ViewPager that stays in step with
 * a radio group. The fragment itself is StickerCache's listener, so results, errors and completion
 * all reach it and stop the swipe-refresh spinner. UserListCache feeds the user list through a
 * UserListCallback wrapped around userAdapter. Both caches are given listeners and asked to load
 * only after the bindings exist, because the callbacks and refresh paths use matter directly.
 */
package com.solbevio.btcontrol.homePage;

import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.app.community.FragmentCommunityBinding;
import com.solbevio.code.code.business.Callback;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.community.FragmentMatterBinding;
import com.solbevio.community.cache.BooleanCallback;
import com.solbevio.community.cache.StickerCache;
import com.solbevio.community.cache.UserListCache;
import com.solbevio.community.home.mine.HomepageActivity;
import com.solbevio.community.home.mine.UserListAdapter;
import com.solbevio.community.home.mine.UserListCallback;
import com.solbevio.community.home.notify.DopeActivity;
import com.solbevio.community.matter.MatterAdapter;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.StickerEntity;

import java.util.List;

/**
 * Community tab: the moments feed and recommended users in a pager under two tabs; the top bar
 * opens notifications and the own homepage, and a tip shows while unread notifications exist.
 */
public class CommunityFragment extends Fragment implements Callback<List<StickerEntity>> {

    FragmentCommunityBinding binding;
    FragmentMatterBinding matter;
    final MatterAdapter matterAdapter = new MatterAdapter();
    final UserListAdapter userAdapter = new UserListAdapter();
    /**
     * Bound to the layout to show the unread tip, and recomputed on every resume.
     */
    final ObservableBoolean hasNew = new ObservableBoolean();

    /** Keeps the top bar below the status bar. */
    public static void setTopPadding(FrameLayout layout, int top) {
        // Only the top padding changes; the other three sides keep their current values.
        layout.setPadding(layout.getPaddingLeft(), top, layout.getPaddingRight(), layout.getPaddingBottom());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCommunityBinding.bind(inflater.inflate(R.layout.fragment_community, container, false), null);
        binding.setFragment(this);
        binding.setObservable(hasNew);
        // Hands the status bar height in pixels to the binding, where the layout decides how to
        // use it.
        binding.setFragmentTipVisibi(ScreenUtils.getStatusBarHeight(getActivity()));
        // The pager is passed only for layout params and the view is not attached here, because
        // instantiateItem adds it to the pager itself.
        matter = FragmentMatterBinding.bind(inflater.inflate(R.layout.fragment_matter, binding.viewPager, false), null);
        matter.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        matter.recyclerView.setAdapter(matterAdapter);
        matter.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshClick(matter.swipeRefresh);
            }
        });
        matter.clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is what onActivityResult matches to reload the feed when this
                // screen returns.
                startActivityForResult(new Intent(getActivity(), PunchClockActivity.class), 2);
            }
        });
        final RecyclerView users = new RecyclerView(getActivity());
        users.setLayoutManager(new LinearLayoutManager(getActivity()));
        users.setAdapter(userAdapter);
        // Both pages are built once and reused. destroyItem removes a view and instantiateItem
        // adds the same view back, so there is never more than one copy of a page.
        final View[] pages = {matter.getRoot(), users};
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, so an identity comparison is enough.
                return view == object;
            }
        });
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the second button maps to page 0.
                binding.viewPager.setCurrentItem(checkedId == R.id.community_radiobt2 ? 1 : 0);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This listener and the radio listener call each other, and RadioGroup.check on
                // the already checked button does nothing, which ends the exchange.
                binding.radioGroup.check(position == 1 ? R.id.community_radiobt2 : R.id.community_radiobt1);
            }
        });
        // Pushes the bound fragment, observable and status bar height into the views now rather
        // than on the next frame.
        binding.executePendingBindings();
        StickerCache.getInstance(getActivity()).setListener(this);
        // The listener is set on the line before, so the result of this first load reaches
        // onResult.
        StickerCache.getInstance(getActivity()).loadStickers(0, true);
        UserListCache.getInstance(getActivity()).setListener(new UserListCallback(userAdapter));
        UserListCache.getInstance(getActivity()).loadUsers(0, true);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before each check so a tip from an earlier resume does not linger. Only a true
        // result turns it on again.
        hasNew.set(false);
        DopeActivity.checkNew(getActivity(), new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) hasNew.set(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled return leaves the feed untouched. Passing null is fine because
        // onRefreshClick never reads its view.
        if (requestCode == 2 && resultCode == android.app.Activity.RESULT_OK) onRefreshClick(null);
    }

    public void onRefreshClick(View view) {
        // Shows the spinner itself, so a button tap or onActivityResult looks the same as a swipe.
        // The spinner is cleared in onResult, onError or onComplete.
        matter.swipeRefresh.setRefreshing(true);
        StickerCache.getInstance(getActivity()).loadStickers(0, true);
        matter.recyclerView.scrollToPosition(0);
    }

    public void onDopeClick(View view) {
        startActivity(new Intent(getActivity(), DopeActivity.class));
    }

    public void onHomePageClick(View view) {
        startActivity(new Intent(getActivity(), HomepageActivity.class));
    }

    /**
     * Every outcome of a sticker load stops the spinner, so a failed or empty load never leaves it
     * running. Only this path replaces the adapter's list.
     */
    @Override
    public void onResult(List<StickerEntity> stickers) {
        matter.swipeRefresh.setRefreshing(false);
        matterAdapter.setStickers(stickers);
    }

    @Override
    public void onError(String msg, int code) {
        matter.swipeRefresh.setRefreshing(false);
    }

    /**
     * Stops the spinner without touching the list shown in the adapter.
     */
    @Override
    public void onComplete() {
        matter.swipeRefresh.setRefreshing(false);
    }
}
