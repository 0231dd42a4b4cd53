/*
 * Static helpers that send community requests through HttpsHelper and, on a result, update the
 * local caches before calling the caller's optional callback. Each method reads only the
 * RequestParams fields it needs. onProgress is passed on unchanged except in deleteSticker, which
 * ignores it. praise and cancelPraise keep the last request they sent in static fields and drop a
 * call for the same account while that request is still pending.
 */
package com.solbevio.community.actions;

import android.app.Activity;
import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.cache.CommentCache;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.FollowingCache;
import com.solbevio.community.cache.LikeCache;
import com.solbevio.community.cache.StickerCache;
import com.solbevio.community.cache.UserListCache;
import com.solbevio.community.cache.UserStickerCache;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;

import java.util.Map;

public class CommunityRequests {

    /**
     * These fields are shared by all callers and are cleared in both result and progress handlers,
     * ending the pending state.
     */
    private static RequestParams pendingPraise;
    private static RequestParams pendingCancelPraise;

    public static void praise(final RequestParams params) {
        // A repeat call for the same accountId while one is pending is dropped, and its callback
        // is never called. For example, praise(A) then praise(A) sends one request. praise(B)
        // replaces the pending entry, and when A answers it sets the field to null.
        if (pendingPraise == null || pendingPraise.accountId != params.accountId) {
            pendingPraise = params;
            // praise sends unfollowUser, and its result handler marks the account as unfollowed in
            // both sticker caches.
            HttpsHelper.getInstance(params.context).unfollowUser(params.accountId, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object s) {
                    pendingPraise = null;

                    StickerCache.getInstance(params.context).markUnfollowed(params.accountId);
                    UserStickerCache.getInstance(params.context).markUnfollowed(params.accountId);

                    // The current user's id comes from AccountManager. The fans entry and the
                    // following entry are both removed for that owner.
                    FansCache.getInstance(params.context).removeFan(params.accountId, AccountManager.getInstance(params.context).getAccountInfo().getId());
                    FollowingCache.getInstance(params.context).removeUser(AccountManager.getInstance(params.context).getAccountInfo().getId(), params.user);

                    if (params.callback != null) {
                        params.callback.onResult(s);
                    }
                }

                @Override
                public void onProgress(String msg, int code) {
                    pendingPraise = null;
                    if (params.callback != null) {
                        params.callback.onProgress(msg, code);
                    }
                }
            });
        }
    }

    public static void cancelPraise(final RequestParams params) {
        if (pendingCancelPraise == null || pendingCancelPraise.accountId != params.accountId) {
            pendingCancelPraise = params;
            // cancelPraise sends followUser and updates the caches the opposite way: the account
            // is marked followed, added to the following and fans caches, and marked removed from
            // the user list cache.
            HttpsHelper.getInstance(params.context).followUser(params.accountId, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object s) {
                    pendingCancelPraise = null;
                    StickerCache.getInstance(params.context).markFollowed(params.accountId);
                    UserStickerCache.getInstance(params.context).markFollowed(params.accountId);

                    UserListCache.getInstance(params.context).markRemoved(AccountManager.getInstance(params.context).getAccountInfo().getId(), params.user);
                    FollowingCache.getInstance(params.context).addUser(AccountManager.getInstance(params.context).getAccountInfo().getId(), params.user);
                    FansCache.getInstance(params.context).addFan(params.accountId);

                    if (params.callback != null) {
                        params.callback.onResult(s);
                    }
                }

                @Override
                public void onProgress(String msg, int code) {
                    pendingCancelPraise = null;
                    if (params.callback != null) {
                        params.callback.onProgress(msg, code);
                    }
                }
            });
        }
    }

    public static void toggleLike(final RequestParams params) {
        // No duplicate check is made here, so each call sends a new like toggle.
        HttpsHelper.getInstance(params.context).toggleMicroblogLike(params.stickerId, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object s) {
                RoleInfo info = AccountManager.getInstance(params.context).getRoleInfo();

                // The like is stored as a CommentEntity built from the current role info and
                // stamped with the current time.
                CommentEntity comment = new CommentEntity();
                comment.cover(info);
                comment.setTs(System.currentTimeMillis());
                comment.setAccount_id(info.getAccount_id());
                StickerCache.getInstance(params.context).toggleStickerLike(comment, params.stickerId);

                UserStickerCache.getInstance(params.context).toggleStickerLike(params.accountId, params.stickerId, comment);
                // removeLike is called on every result, whether the toggle added or removed the
                // like.
                LikeCache.getInstance(params.context).removeLike(params.stickerId, comment);

                if (params.callback != null) {
                    params.callback.onResult(s);
                }
            }

            @Override
            public void onProgress(String msg, int code) {
                if (params.callback != null) {
                    params.callback.onProgress(msg, code);
                }
            }
        });
    }

    public static void replyComment(final RequestParams params) {
        // This reads params.activity rather than params.context, and needs stickerId, accountId
        // and a non-null comment.
        HttpsHelper.getInstance(params.activity).replyComment(params.stickerId, params.comment.getMsg(), new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object s) {
                StickerCache.getInstance(params.activity).addReply(params.stickerId, params.comment);
                UserStickerCache.getInstance(params.activity).addReply(params.accountId, params.stickerId, params.comment);

                if (params.callback != null) {
                    params.callback.onResult(s);
                }
            }

            @Override
            public void onProgress(String msg, int code) {
                if (params.callback != null) {
                    params.callback.onProgress(msg, code);
                }
            }
        });
    }

    public static void publish(final RequestParams params) {
        HttpsHelper.getInstance(params.activity).publishSticker(params.sticker.getPic(), params.sticker.getMsg(), params.sticker.getHidden(), new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object s) {
                if (s != null) {
                    // The response is parsed as a map. "sqn" and "mblog_id" are converted from
                    // their string form, and each is applied only when present.
                    Map<String, Object> map = JsonUtil.fromJson(s, Map.class);
                    Object o = map.get("sqn");
                    Object blog = map.get("mblog_id"); //blogId
                    if (o != null) params.sticker.setSqn(Integer.valueOf(o.toString()));
                    if (blog != null) params.sticker.setId(Long.valueOf(blog.toString()));
                }

                // Both sticker caches are reloaded even when the response is null, in which case
                // the sticker keeps the ids it already had.
                StickerCache.getInstance(params.activity).reloadUserStickers(params.sticker);
                UserStickerCache.getInstance(params.activity).reloadUserStickers(params.sticker);
                if (params.callback != null) {
                    params.callback.onResult(s);
                }
            }

            @Override
            public void onProgress(String msg, int code) {
                if (params.callback != null) {
                    params.callback.onProgress(msg, code);
                }
            }
        });
    }

    public static void deleteSticker(final RequestParams params) {
        HttpsHelper.getInstance(params.activity).deleteSticker(params.sticker.getId(), new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object s) {
                // The sticker and every comment and like tied to its id are removed from the
                // caches, and then the calling activity is closed.
                StickerCache.getInstance(params.activity).removeSticker(params.sticker);
                UserStickerCache.getInstance(params.activity).removeSticker(params.sticker);

                CommentCache.getInstance(params.activity).removeByBlogId(params.sticker.getId());
                LikeCache.getInstance(params.activity).removeLikesByMblog(params.sticker.getId());

                params.activity.finish();
            }

            // Progress reports are dropped and params.callback is not used, so on failure the
            // activity stays open with no feedback.
            @Override
            public void onProgress(String s, int i) {

            }
        });
    }

    /**
     * Plain holder whose fields each method reads directly. praise and cancelPraise use context,
     * accountId and user. toggleLike uses context, stickerId and accountId. replyComment uses
     * activity, stickerId, accountId and comment. publish and deleteSticker use activity and
     * sticker.
     */
    public static class RequestParams {
        public ApiHttpClient.Callback callback;

        public UserEntity user;
        public StickerEntity sticker;
        public CommentEntity comment;

        public long accountId;
        public long stickerId;

        public Context context;
        public Activity activity;

        public void setCallback(ApiHttpClient.Callback callback) {
            this.callback = callback;
        }
    }
}
