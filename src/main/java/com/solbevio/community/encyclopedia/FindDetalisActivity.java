/*
 * Shows the pushes of one category, passed in the launching intent, as a paged list. The first
 * page comes from FindDataManager.refresh and replaces the adapter's items. Scrolling to the end
 * triggers loadMore, whose pages are appended until an empty page arrives. When the user comes
 * back after opening a push, the stored copy of that push is read again so its row shows current
 * counts.
 */
package com.solbevio.community.encyclopedia;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.database.PushInfoStore;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;

import java.util.ArrayList;

/**
 * 发现详情页
 */
public class FindDetalisActivity extends CommonActivity {

    public static final String TAG = FindDetalisActivity.class.getSimpleName();

    private LRecyclerView listView;
    private FindDetailAdapter adapter;
    private FindDataManager loader;
    private CategoryInfo categoryInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the extra that FindFragment puts under this key. Without it no view or adapter is
        // set up, and onResume then returns early.
        categoryInfo = getIntent().getParcelableExtra("CategoryInfo");
        if (categoryInfo != null ) {
            setContentSubView(R.layout.activity_find_detalis, getResources().getColor(R.color.main_tab_bg), categoryInfo.getTitle());
            listView = (LRecyclerView) findViewById(R.id.listview);
            adapter = new FindDetailAdapter(this);
            listView.setAdapter(adapter);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            listView.addItemDecoration(new DividerItemDecoration(this, 1));
            listView.setOnLoadMoreListener(new LoadMoreListener());
            loader = new FindDataManager(this);
            loader.refresh(categoryInfo.getId(), new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    // The callback result is cast to a push list without a check, so the loader
                    // must deliver that type.
                    ArrayList<PushInfo> items = (ArrayList<PushInfo>) result;
                    adapter.setPushes(items);
                }

                @Override
                public void onProgress(String msg, int code) {
                    listView.setLoadState(1004);
                }
            });
        }
    }

    class LoadMoreListener implements LRecyclerView.OnLoadMoreListener {

        @Override
        public void onLoadMore() {
            loader.loadMore(categoryInfo.getId(), new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    ArrayList<PushInfo> items = (ArrayList<PushInfo>) result;
                    // An empty page ends paging with state 1003. Otherwise the items are appended
                    // and the list is set to 1002. Failures reported through onProgress set 1004.
                    if (items.isEmpty()) {
                        listView.setLoadState(1003);
                    } else {
                        adapter.addPushes(items);
                        listView.setLoadState(1002);
                    }
                }

                @Override
                public void onProgress(String msg, int code) {
                    listView.setLoadState(1004);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter == null) {
            return;
        }
        // A negative position means no row has been opened. Otherwise that push is looked up again
        // by id in PushInfoStore and its counts are applied to the same row.
        int clickedPosition = adapter.getClickedPosition();
        if (clickedPosition >= 0) {
            PushInfo push = adapter.getPush(clickedPosition);
            PushInfo updatedPush = PushInfoStore.getInstance(this).findById(push.getId());
            adapter.updateCounts(adapter.getClickedPosition(), updatedPush);
        }
    }
}
