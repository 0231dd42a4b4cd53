/*
 * Lists discovery categories, each with its pushes, in a pull-to-refresh list. The first load
 * starts when the view is created and later ones come from swiping. Both report back to this
 * fragment as the ApiHttpClient callback, which stops the spinner and hands the category data to
 * the adapter. A loading flag keeps swipes from starting a second request while one is running,
 * and a sound plays when a swipe-started load completes. A tap on a category opens
 * FindDetalisActivity, and a tap on one of its pushes opens FindWebCommentActivity.
 */
package com.solbevio.community.encyclopedia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.SoundPlayer;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现界面
 */
public class FindFragment extends LazyFragment implements ApiHttpClient.Callback, FindCategoryAdapter.OnItemClickListener {

    public static final String TAG = FindFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only while a swipe-started load runs. The load in onCreateView leaves it false, so that
     * load finishes without the sound.
     */
    private boolean loading;
    private FindCategoryAdapter adapter;
    private FindDataManager loader;
    private SoundPlayer soundPlayer;

    private void initRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        // The spinner's resting position is the status bar height plus a further 100 pixels.
        refreshLayout.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once instead of starting a request.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (!loading) {
                        loading = true;
                        loader.loadCategories(FindFragment.this);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    // 图片点击事件
    @Override
    public void onItemClick(View v, int position) {
        CategoryInfo categoryInfo = adapter.getCategory(position);
        if (categoryInfo != null) {
            Intent intent = new Intent(getActivity(), FindDetalisActivity.class);
            // FindDetalisActivity reads the category back under this same key.
            intent.putExtra("CategoryInfo", categoryInfo);
            startActivity(intent);
        }
    }

    // 图片下面的文章点击事件
    @Override
    public void onSubItemClick(View v, int groupPosition, int childPosition) {
        // A null list leaves the tap without effect.
        ArrayList<PushInfo> pushes = adapter.getPushes(groupPosition);
        if (pushes != null) {
            Intent intent = new Intent(getActivity(), FindWebCommentActivity.class);
            intent.putExtra("push", pushes.get(childPosition));
            startActivity(intent);
        }
    }

    @Override
    public void onResult(Object result) {
        // Checked before the flag is cleared, so the sound plays only for a swipe-started load.
        if (loading && soundPlayer != null) {
            soundPlayer.play();
        }
        loading = false;
        refreshLayout.setRefreshing(false);

        // The result holds one map per entry, each mapping a category to its pushes.
        ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> categoryInfos = (ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>>) result;
        adapter.setCategories(categoryInfos);
    }

    @Override
    public void onProgress(String msg, int code) {
        // Clears the flag and the spinner so the next swipe can request again.
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_find, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.findList);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.find_refresh);
        adapter = new FindCategoryAdapter(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        soundPlayer = new SoundPlayer(getContext(), "msgcome.wav");
        loader = new FindDataManager(getActivity());
        loader.loadCategories(this);
        initRefresh();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the flag on return, so a load that never reported back cannot keep blocking later
        // swipes.
        loading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible with exactly one adapter item, the spinner is left as it
        // is. In every other case it is stopped.
        if ((isVisibleToUser && adapter != null && adapter.getItemCount() == 1)) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
