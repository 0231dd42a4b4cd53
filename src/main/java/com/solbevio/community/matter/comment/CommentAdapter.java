/*
 * Lists a post's replies, filling each row through the ItemCommentBinding data-binding layout and
 * loading the author's avatar in code.
 */
package com.solbevio.community.matter.comment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.community.ItemCommentBinding;
import com.solbevio.community.R;
import com.solbevio.community.model.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies of one post, one item_comment row each (avatar, nickname, time, text).
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private List<CommentEntity> comments = new ArrayList<>();

    public void setComments(List<CommentEntity> comments) {
        // Null becomes an empty list. Any other list is kept as given rather than copied, so the
        // caller should not change it without calling setComments again.
        this.comments = comments == null ? new ArrayList<CommentEntity>() : comments;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemCommentBinding.bind(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false), null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemCommentBinding binding;

        ViewHolder(ItemCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(CommentEntity comment) {
            // The holder is set as presenter so the layout can call formatTime.
            binding.setPresenter(this);
            binding.setComment(comment);
            // Applies the bound values now rather than on the next frame, so a recycled row does
            // not show the previous comment.
            binding.executePendingBindings();
            // A comment without an author passes a null path with default_head_image as the
            // placeholder.
            ImageHelper.loadIconCached(itemView.getContext(), binding.headImage,
                    comment.getAccount() == null ? null : comment.getAccount().getIcon_image_path(), R.mipmap.default_head_image);
        }

        /** The item's time text, e.g. "03-14 08:30". */
        public String formatTime(long ts) {
            return DateUtil.formatTime(ts, itemView.getContext().getString(R.string.time_month_day_style));
        }
    }
}
