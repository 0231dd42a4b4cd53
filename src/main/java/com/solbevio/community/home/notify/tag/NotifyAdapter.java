/*
 * Renders a mixed notification list in which each item's runtime type picks its avatar, text and
 * tap target. The holder keeps the bound item, so onClick acts on whatever the row currently
 * shows. Fans open HomepageActivity with the UserEntity; likes and replies open DetailActivity by
 * post id.
 */
package com.solbevio.community.home.notify.tag;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.community.R;
import com.solbevio.community.binding.ItemNotifyViewBinding;
import com.solbevio.community.home.mine.DetailActivity;
import com.solbevio.community.home.mine.HomepageActivity;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.LikeEntity;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One notification page: received likes (LikeEntity), replies (CommentEntity) or new fans
 * (UserEntity). A like or reply opens the post, a fan opens the fan's homepage.
 */
public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyViewHolder> {

    private List<?> items = new ArrayList<>();

    public void setItems(List<?> items) {
        // Null becomes an empty list and any other list is copied, so later changes by the caller
        // do not alter rows until setItems is called again.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public NotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify_view, parent, false));
    }

    @Override
    public void onBindViewHolder(NotifyViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class NotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView head;
        private final TextView text;
        /**
         * The item last given to bind: a LikeEntity, a CommentEntity or a UserEntity.
         */
        private Object item;

        NotifyViewHolder(View view) {
            super(view);
            // The item binding gets this holder as its notifyItem variable; the avatar and text
            // views are also kept directly for bind.
            ItemNotifyViewBinding.bind(view, null).setNotifyItem(this);
            head = (ImageView) view.findViewById(R.id.notify_item_img);
            text = (TextView) view.findViewById(R.id.notify_item_text);
            view.setOnClickListener(this);
        }

        void bind(Object item) {
            this.item = item;
            Context c = itemView.getContext();
            // A fan is its own user and a reply carries its author. A like has no UserEntity, so a
            // null path is passed with default_head_image as the placeholder.
            UserEntity user = item instanceof UserEntity ? (UserEntity) item
                    : item instanceof CommentEntity ? ((CommentEntity) item).getAccount() : null;
            ImageHelper.loadRoundedIcon(head, user == null ? null : user.getIcon_image_path(), R.mipmap.default_head_image);
            if (item instanceof LikeEntity) {
                text.setText(c.getString(R.string.notify_like, ((LikeEntity) item).getNickname()));
            } else if (item instanceof CommentEntity) {
                // A reply without an author shows an empty nickname before the reply text.
                text.setText(c.getString(R.string.notify_reply, user == null ? "" : user.getNickname(), ((CommentEntity) item).getMsg()));
            } else {
                text.setText(c.getString(R.string.notify_fan, user.getNickname()));
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            if (item instanceof UserEntity) {
                intent = new Intent(v.getContext(), HomepageActivity.class).putExtra(UserEntity.class.getSimpleName(), (UserEntity) item);
            } else {
                // Anything that is not a fan is read as a like or a reply to get the post id.
                long post = item instanceof LikeEntity ? ((LikeEntity) item).getMblog_id() : ((CommentEntity) item).getMblog_id();
                long me = AccountManager.getInstance(v.getContext()).getRoleInfo().getAccount_id();
                // DetailActivity gets a two-element "id" array with the signed-in account id first
                // and the post id second. MatterAdapter uses the same layout, with the author's id
                // first.
                intent = new Intent(v.getContext(), DetailActivity.class).putExtra("id", new long[]{me, post});
            }
            v.getContext().startActivity(intent);
        }
    }
}
