/*
 * Drives the moments feed with two view types: position 0 is always the header and every later
 * position shows one StickerEntity. The header shifts the list by one, so getItemCount adds one
 * and onBindViewHolder subtracts one. With three stickers the count is 4, and position 2 binds
 * stickers.get(1). Each StickerHolder remembers its sticker at bind time, so its click handler
 * acts on the post now on screen.
 */
package com.solbevio.community.matter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.community.ItemMatterHeadBinding;
import com.solbevio.community.R;
import com.solbevio.community.actions.CommunityRequests;
import com.solbevio.community.home.mine.DetailActivity;
import com.solbevio.community.home.mine.HomepageActivity;
import com.solbevio.community.model.StickerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments feed: a header image, then one row per post (author, text, picture, likers and the
 * newest replies). The like line toggles the like; a row opens the post, the author its homepage.
 */
public class MatterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StickerEntity> stickers = new ArrayList<>();

    public void setStickers(List<StickerEntity> stickers) {
        // Copies the given list, which must not be null, so later changes by the caller do not
        // show until the next call.
        this.stickers = new ArrayList<>(stickers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 a post; onCreateViewHolder branches on these same values.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            ItemMatterHeadBinding binding = ItemMatterHeadBinding.bind(inflater.inflate(R.layout.item_matter_head, parent, false), null);
            HeaderViewHolder holder = new HeaderViewHolder(binding.getRoot());
            // The header binding receives its holder as matter, which exposes onHeaderClick to the
            // layout.
            binding.setMatter(holder);
            return holder;
        }
        return new StickerHolder(inflater.inflate(R.layout.item_matter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind, so only post holders are filled.
        if (holder instanceof StickerHolder) ((StickerHolder) holder).bind(stickers.get(position - 1));
    }

    @Override
    public int getItemCount() {
        return stickers.size() + 1;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View view) {
            super(view);
        }

        /** The header image opens the signed-in user's own homepage. */
        public void onHeaderClick(View view) {
            view.getContext().startActivity(new Intent(view.getContext(), HomepageActivity.class));
        }
    }

    static class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView head, pic;
        final TextView name, msg, like, replies;
        /**
         * The post last bound; read by onClick.
         */
        StickerEntity sticker;

        StickerHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.matter_item_head);
            pic = (ImageView) view.findViewById(R.id.matter_item_pic);
            name = (TextView) view.findViewById(R.id.matter_item_name);
            msg = (TextView) view.findViewById(R.id.matter_item_msg);
            like = (TextView) view.findViewById(R.id.matter_item_like);
            replies = (TextView) view.findViewById(R.id.matter_item_replies);
            // One listener serves the row, the avatar and the like line; onClick tells them apart
            // by the view it receives.
            view.setOnClickListener(this);
            head.setOnClickListener(this);
            like.setOnClickListener(this);
        }

        void bind(StickerEntity sticker) {
            this.sticker = sticker;
            ImageHelper.loadRoundedIcon(head, sticker.getAccount() == null ? null : sticker.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
            name.setText(sticker.getAccount() == null ? "" : sticker.getAccount().getNickname());
            msg.setText(sticker.getMsg());
            // Posts without a picture hide the image view; PunchClockActivity publishes a null pic
            // when no picture was chosen.
            pic.setVisibility(sticker.getPic() == null ? View.GONE : View.VISIBLE);
            if (sticker.getPic() != null) ImageHelper.loadRoundedIcon(pic, sticker.getPic(), R.drawable.sticker_defualt_d);
            like.setText(sticker.getLikeNames(itemView.getContext()));
            // The like icon reflects getLike at bind time. Toggling in onClick sends a request and
            // does not redraw the row itself.
            like.setCompoundDrawablesWithIntrinsicBounds(sticker.getLike() ? R.mipmap.like_click_on_icon : R.mipmap.like_click_off_icon, 0, 0, 0);
            replies.setText(sticker.getMReplies(itemView.getContext()));
        }

        @Override
        public void onClick(View v) {
            if (v == like) {
                CommunityRequests.RequestParams params = new CommunityRequests.RequestParams();
                params.context = v.getContext();
                // The request is built from this post's id and its author's account id.
                params.stickerId = sticker.getId();
                params.accountId = sticker.getAccount_id();
                CommunityRequests.toggleLike(params);
            } else if (v == head) {
                // The "UserEntity" key is the same text that UserEntity.class.getSimpleName()
                // yields, the key NotifyAdapter uses.
                v.getContext().startActivity(new Intent(v.getContext(), HomepageActivity.class).putExtra("UserEntity", sticker.getAccount()));
            } else {
                // DetailActivity gets the author's account id and the post id, in that order.
                v.getContext().startActivity(new Intent(v.getContext(), DetailActivity.class)
                        .putExtra("id", new long[]{sticker.getAccount_id(), sticker.getId()}));
            }
        }
    }
}
