/*
 * Binds a list of users into rows and handles taps on them. setUsers keeps its own copy and
 * redraws everything. Each UserHolder keeps the user it was last bound to, so its clicks act on
 * that row. The follow label is read from FollowingCache at bind time. A follow tap sends a
 * request whose success calls notifyDataSetChanged, so every row rebinds and picks up the changed
 * membership.
 */
package com.solbevio.community.home.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.community.R;
import com.solbevio.community.actions.CommunityRequests;
import com.solbevio.community.cache.FollowingCache;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of users (fans, followings, recommendations): avatar, nickname, signature and a follow
 * toggle; a row opens the user's homepage.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserHolder> {

    private List<UserEntity> users = new ArrayList<>();

    public void setUsers(List<UserEntity> users) {
        // A null list becomes an empty one. The ArrayList copy means later changes to the caller's
        // list reach the adapter only through another setUsers call.
        this.users = users == null ? new ArrayList<UserEntity>() : new ArrayList<>(users);
        notifyDataSetChanged();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_view, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView head;
        final TextView name, signature, follow;
        /**
         * Set in bind and read by onClick, so a recycled holder always acts on the user it shows
         * now.
         */
        UserEntity user;

        UserHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.user_item_img);
            name = (TextView) view.findViewById(R.id.user_item_name);
            signature = (TextView) view.findViewById(R.id.user_item_signature);
            follow = (TextView) view.findViewById(R.id.user_item_follow);
            view.setOnClickListener(this);
            follow.setOnClickListener(this);
        }

        void bind(UserEntity user) {
            this.user = user;
            ImageHelper.loadRoundedIcon(head, user.getIcon_image_path(), R.mipmap.default_head_image);
            name.setText(user.getNickname());
            signature.setText(user.getSignature());
            // The signed-in user's own row hides the follow button as INVISIBLE, which keeps its
            // space so the rows stay aligned.
            boolean self = user.getAccount_id() == AccountManager.getInstance(itemView.getContext()).getRoleInfo().getAccount_id();
            follow.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
            // The label reflects cache membership at bind time and changes only when the row is
            // bound again.
            follow.setText(FollowingCache.getInstance(itemView.getContext()).containsUser(user.getAccount_id()) ? R.string.follower_on : R.string.follower_add);
        }

        @Override
        public void onClick(View v) {
            // A click anywhere else on the row opens HomepageActivity. The extra key is the
            // UserEntity simple class name, which is the key HomepageActivity reads.
            if (v != follow) {
                Intent intent = new Intent(v.getContext(), HomepageActivity.class);
                intent.putExtra(UserEntity.class.getSimpleName(), user);
                v.getContext().startActivity(intent);
                return;
            }
            // The request carries the row's account id and user. Which call is sent depends on the
            // row's current membership in FollowingCache.
            CommunityRequests.RequestParams p = new CommunityRequests.RequestParams();
            p.context = v.getContext();
            p.accountId = user.getAccount_id();
            p.user = user;
            p.setCallback(new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    // Rebinding every row re-reads FollowingCache, so each follow label updates.
                    notifyDataSetChanged();
                }

                @Override
                public void onProgress(String msg, int code) {
                }
            });
            // cancelPraise follows, praise unfollows.
            if (FollowingCache.getInstance(v.getContext()).containsUser(user.getAccount_id())) CommunityRequests.praise(p);
            else CommunityRequests.cancelPraise(p);
        }
    }
}
