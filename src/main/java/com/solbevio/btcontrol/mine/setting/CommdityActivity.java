/*
 * Lists shop items fetched from the server in a vertical RecyclerView and sends the user to a
 * browser to buy an item or open its coupon. onCreate builds the list with an empty adapter. Then,
 * only if a network is available, it gets HttpsHelper and requests the items. The callback hands
 * the list to the adapter, which redraws. Each row is bound from a CommodityEntity (image, title,
 * one or two prices and an optional coupon link), and its click listeners are set again on every
 * bind.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CommodityEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class CommdityActivity extends CommonActivity {

    private RecyclerView recyclerView;

    private CommodityAdapter adapter;

    private HttpsHelper httpsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_commdity, getResources().getColor(R.color.main_tab_bg), getString(R.string.healthMall));
        recyclerView = (RecyclerView) findViewById(R.id.commdity_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new CommodityAdapter();
        recyclerView.setAdapter(adapter);
        // Without a network, httpsHelper stays null and no request is made, so the list stays
        // empty because getItemCount returns 0 for a null list.
        if (NetworkUtil.isNetworkAvailable(this)) {
            httpsHelper = HttpsHelper.getInstance(this);
            loadCommodities();
        }
    }

    private void loadCommodities() {
        httpsHelper.getCommodities(new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object obj) {
                // The helper's result is cast straight to a list of entities, and the adapter
                // keeps that same list object.
                ArrayList<CommodityEntity> commodities = (ArrayList<CommodityEntity>) obj;
                adapter.setItems(commodities);
            }

            @Override
            public void onProgress(String url, int progress) {

            }
        });
    }

    class CommodityAdapter extends RecyclerView.Adapter {

        ArrayList<CommodityEntity> items;

        /**
         * Replaces the whole list and redraws every row; passing null empties the list.
         */
        public void setItems(ArrayList<CommodityEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CommodityViewHolder) holder).bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commdity_view, parent, false));
        }
    }

    /**
     * An inner, non-static class, so it can call the activity's startActivity, getString and
     * getPackageManager when a link is tapped.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CustomTextView title;
        CustomTextView content;
        CustomTextView coupon;
        CustomTextView discountPrice;
        CustomTextView price;
        CustomTextView buyButton;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_commdity_img);
            title = (CustomTextView) itemView.findViewById(R.id.item_commdity_title);
            content = (CustomTextView) itemView.findViewById(R.id.item_commdity_content);
            coupon = (CustomTextView) itemView.findViewById(R.id.item_commdity_coupon);
            discountPrice = (CustomTextView) itemView.findViewById(R.id.item_commdity_discount_price);
            price = (CustomTextView) itemView.findViewById(R.id.item_commdity_price);
            buyButton = (CustomTextView) itemView.findViewById(R.id.item_commdity_buy);
            // Each row is as tall as the screen width divided by 2.5, so a 1080-pixel-wide screen
            // gives rows of 432 pixels; the cast drops any fraction.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) / 2.5f);
            itemView.setLayoutParams(layoutParams);
        }

        private void setBuyClickListener(final String url) {
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(url);
                }
            });
        }

        /**
         * Opens the address through a chooser of apps that handle ACTION_VIEW. If no app can
         * handle it, resolveActivity returns null and the tap does nothing.
         */
        private void openUrl(String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.selecteBrowserTitle)));
            }
        }

        private void setCouponClickListener(final String url) {
            coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(url);
                }
            });
        }

        /**
         * Rows are recycled, so this method sets the visibility of the price and coupon views for
         * every item rather than keeping the state of an earlier item.
         */
        public void bind(CommodityEntity entity) {
            Glide.with(itemView.getContext()).load(entity.getImg()).into(image);
            title.setText(entity.getTitle());
            content.setVisibility(View.GONE);

            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price is always drawn crossed out.
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // A discount counts only when it is above zero and differs from the price. Price 99
            // with discount 79 shows ¥79 and a crossed ¥99, while a discount of 0 or 99 shows just
            // ¥99.
            if (entity.getDiscounted_price() > 0 && entity.getDiscounted_price() != entity.getPrice()) {
                discountPrice.setText("¥" + entity.getDiscounted_price());
                price.setText("¥" + entity.getPrice());
                price.setVisibility(View.VISIBLE);
            } else {
                discountPrice.setText("¥" + entity.getPrice());
                price.setVisibility(View.GONE);
            }
            // A null, empty or whitespace-only coupon address hides the coupon view; only a
            // non-blank address gets a click listener.
            if (entity.getCoupon_url() == null || entity.getCoupon_url().trim().isEmpty()) {
                coupon.setVisibility(View.GONE);
            } else {
                coupon.setVisibility(View.VISIBLE);
                setCouponClickListener(entity.getCoupon_url());
            }
            // The buy listener is set on every bind, so a recycled row opens this item's link and
            // not the one it showed before.
            setBuyClickListener(entity.getLink());
        }
    }
}
