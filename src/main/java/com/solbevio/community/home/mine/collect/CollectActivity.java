/*
 * Shows the signed-in user's saved articles in a vertical list and opens an article when its row
 * is tapped. The activity registers itself as PushCache's listener, so every list the cache
 * delivers arrives in onResult. onResult replaces the contents of pushes and redraws the anonymous
 * adapter, and errors become a toast. The adapter reads pushes directly, so that list is the only
 * state the two share.
 */
package com.solbevio.community.home.mine.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.business.Callback;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.R;
import com.solbevio.community.binding.ActivityCollectBinding;
import com.solbevio.community.binding.ItemCollectViewBinding;
import com.solbevio.community.cache.PushCache;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's favourite articles (PushCache); a row opens the article.
 */
public class CollectActivity extends CommonActivity implements Callback<List<PushInfo>> {

    /**
     * Backing list shared with the adapter below. Only onResult changes it, and it clears before
     * adding, so a new delivery replaces the old contents rather than appending to them.
     */
    final List<PushInfo> pushes = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_view, parent, false);
            // The row binding is built once per holder and parked in the view's tag under
            // R.id.collect_img. onBindViewHolder reads it back with the same key, so both must use
            // one id.
            view.setTag(R.id.collect_img, ItemCollectViewBinding.bind(view, null));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PushInfo push = pushes.get(position);
            ItemCollectViewBinding row = (ItemCollectViewBinding) holder.itemView.getTag(R.id.collect_img);
            ImageHelper.loadArticleCover(CollectActivity.this, row.collectImage, push.getCover(), R.mipmap.push_default);
            row.contentText.setText(push.getTitle());
            row.timeText.setText(DateUtil.formatTime(push.getTs(), "yyyy/MM/dd"));
            // A new listener per bind captures this position's push, so a recycled row opens the
            // article it now shows, passed as the "push" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CollectActivity.this, FindWebCommentActivity.class).putExtra("push", push));
                }
            });
        }

        @Override
        public int getItemCount() {
            return pushes.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_collect, getResources().getColor(R.color.main_tab_bg), getString(R.string.collect_title));
        // The inflated activity_collect layout is taken as the first child of the common title
        // content container that setContentSubView fills.
        ActivityCollectBinding binding = ActivityCollectBinding.bind(((ViewGroup) findViewById(R.id.common_title_content)).getChildAt(0), null);
        binding.collectList.setLayoutManager(new LinearLayoutManager(this));
        binding.collectList.setAdapter(adapter);
        // The listener is registered before notifyChanged and updateAfter run, so the results they
        // produce reach onResult.
        PushCache.getInstance(this).setListener(this);
        PushCache.getInstance(this).notifyChanged();
        PushCache.getInstance(this).updateAfter(0);
    }

    @Override
    public void onResult(List<PushInfo> list) {
        pushes.clear();
        pushes.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg, int code) {
        showToast(msg);
    }

    @Override
    public void onComplete() {
    }
}
