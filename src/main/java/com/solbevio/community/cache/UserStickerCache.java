/*
 * Caches stickers per author, plus author profiles, in HashMaps keyed by the account id turned
 * into a string, e.g. 42 becomes "42". loadStickers pages one author's list from
 * HttpsHelper.getUserStickers, appending it or, on a refresh, merging it into the head and
 * re-sorting newest first by ts, and fetchUser and loadUserInfo fill the profile map. One
 * inherited listener gets both kinds of data through onChanged, either an author's sticker list or
 * a UserEntity, so it must tell them apart by type. A single loading flag covers all authors, so a
 * page request for one author blocks another until its callback runs. update() empties and nulls
 * both maps and drops the singleton.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStickerCache extends Refreshable {

    /**
     * Each value is one author's stickers, newest first by ts.
     */
    private Map<String, List<StickerEntity>> stickersByUser = new HashMap<>();
    /**
     * Filled by fetchUser, one entry per account id seen in a profile response.
     */
    private Map<String, UserEntity> usersById = new HashMap<>();
    private static UserStickerCache instance;
    private Context context;
    /**
     * Only loadStickers checks this flag; profile requests in fetchUser are never held back by it.
     */
    private boolean loading = false;

    private UserStickerCache(Context context) {
        this.context = context;
    }

    public static UserStickerCache getInstance(Context context) {
        if (instance == null) {
            synchronized(UserStickerCache.class) {
                if (instance == null) {
                    instance = new UserStickerCache(context);
                }
            }
        }
        return instance;
    }

    private void mergeStickers(long accountId, List<StickerEntity> newStickers) {
        // An absent or empty list is replaced by newStickers itself, so the map then holds the
        // caller's list object.
        if (stickersByUser.get(accountId + "") == null || stickersByUser.get(accountId + "").isEmpty()) {
            stickersByUser.put(accountId + "", newStickers);
        } else {
            List<StickerEntity> stickers = stickersByUser.get(accountId + "");
            // Same merge rule as the other caches: either replace when all items are newer than
            // the cached head, or prepend the items newer than the old head. The final sort restores
            // descending ts after the prepends.
            if (newStickers.get(newStickers.size() - 1).getTs() > stickers.get(0).getTs()) {
                stickers.clear();
                stickers.addAll(newStickers);
            } else {
                // E.g. cached head ts 100 and new ts 120, 110, 90: 120 and 110 go to indexes 0 and
                // 1, the loop stops at 90, and the sort below keeps 120, 110, 100 in place.
                long newest = stickers.get(0).getTs();
                for (int i = 0; i < newStickers.size(); i++) {
                    if (newStickers.get(i).getTs() > newest) {
                        stickers.add(i, newStickers.get(i));
                    } else {
                        break;
                    }
                }
            }
            sortByTs(stickers);
        }
    }

    /**
     * Removes fav's account from liked_by and sets "n" if present, otherwise prepends fav and sets
     * "y"; liked_by must not be null.
     */
    private void toggleLike(final StickerEntity sticker, CommentEntity fav) {
        List<CommentEntity> likes = sticker.getLiked_by();
        boolean handled = false;
        for (int i = 0; i < likes.size(); i++) {
            if (likes.get(i).getAccount_id() == fav.getAccount_id()) {
                likes.remove(i);
                handled = true;
                sticker.setLike("n");
                break;
            }
        }
        if (!handled) {
            sticker.setLike("y");
            likes.add(0, fav);
        }
    }

    /**
     * Collections.sort is stable, so stickers with equal ts keep their existing relative order.
     */
    private void sortByTs(List<StickerEntity> stickers) {
        Collections.sort(stickers, new Comparator<StickerEntity>() {
            @Override
            public int compare(StickerEntity o1, StickerEntity o2) {
                return Long.valueOf(o2.getTs()).compareTo(o1.getTs());
            }
        });
    }

    /**
     * 获取用户信息并缓存
     */
    private void fetchUser(final long accountId) {
        // The response is parsed as a list and only its first entry is stored, under its own
        // account id.
        HttpsHelper.getInstance(context).getUser(accountId, new ApiHttpClient.Callback() {

            @Override
            public void onResult(Object value) {
                if (value != null) {
                    List<UserEntity> data = JsonUtil.fromJson(value, new TypeReference<List<UserEntity>>(){});
                    if (!data.isEmpty()) {
                        long authorId = data.get(0).getAccount_id();
                        usersById.put("" + authorId, data.get(0));
                        // The listener is told only when the returned profile matches the
                        // requested id; any other profile is stored silently.
                        if (authorId == accountId && listener != null)
                            listener.onChanged(data.get(0));
                    }
                }
            }

            @Override
            public void onProgress(String serviceName, int state) {
            }

        });
    }

    /**
     * Returns 0 while the profile is unknown and starts loading it, so the caller must ask again
     * after the listener receives the UserEntity. The int id forms the same key as a long id: 7
     * gives "7" either way.
     */
    public int getAfavCount(int accountId) {
        UserEntity u = usersById.get("" + accountId);
        if (u == null) {
            loadUserInfo(accountId);
            return 0;
        } else {
            return u.getAfav_cnt();
        }
    }

    @Override
    public void update() {
        // In-flight sticker callbacks see stickersByUser as null and discard their result.
        if (stickersByUser != null)
            stickersByUser.clear();
        stickersByUser = null;
        if (usersById != null)
            usersById.clear();
        usersById = null;
        instance = null;
    }

    @Override
    public void updateAfter(long accountId) {
        // Forces the flag off so the refresh is sent even if another author's request never called
        // back.
        loading = false;
        loadStickers(accountId, true);
    }

    /**
     * Works only within that author's list; returns after the first match, and nothing is notified
     * when no sticker matches.
     */
    public void addReply(long accountId, long stickerId, CommentEntity reply) {
        if (stickersByUser != null) {
            if (stickersByUser.get(accountId + "") != null) {
                List<StickerEntity> currentList = stickersByUser.get(accountId + "");
                for (int i = 0; i < currentList.size(); i++) {
                    if (currentList.get(i).getId() == stickerId) {
                        List<CommentEntity> entities = currentList.get(i).getReplies();
                        if (entities == null)
                            entities = new ArrayList<CommentEntity>(1);
                        entities.add(0, reply);
                        currentList.get(i).setReplies(entities);
                        notifyStickers(accountId);
                        return;
                    }
                }
            }
        }
    }

    public void loadStickers(final long accountId, final boolean remoteUpdate) {
        if (!loading) {
            loading = true;
            // -1 requests the first page; otherwise the author's last cached sticker id is the
            // cursor, e.g. ids 30, 22, 15 send 15.
            long lastId = -1;
            if (!remoteUpdate) {
                if (!stickersByUser.isEmpty()) {
                    if (stickersByUser.get(accountId + "") != null && !stickersByUser.get(accountId + "").isEmpty()) {
                        List<StickerEntity> stickers = stickersByUser.get(accountId + "");
                        lastId = stickers.get(stickers.size() - 1).getId();
                    }
                }
            }
            HttpsHelper.getInstance(context).getUserStickers(accountId, lastId, new ApiHttpClient.Callback() {

                boolean refresh = remoteUpdate;
                // The response is filed and reported under the author whose page was requested.
                long userId = accountId;

                @Override
                public void onResult(Object object) {
                    loading = false;
                    if (object == null) {
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    } else {
                        List<StickerEntity> stickers = JsonUtil.fromJson(object, new TypeReference<List<StickerEntity>>() {
                        });
                        if (stickers.isEmpty()) {
                            if (listener != null) {
                                listener.onEmpty();
                            }
                        } else {
                            // Sorted first because mergeStickers treats the last element as the
                            // oldest when choosing between replace and prepend.
                            sortByTs(stickers);
                            if (stickersByUser == null) {
                                return;
                            }
                            if (refresh) {
                                mergeStickers(userId, stickers);
                            } else {
                                // Appends to an existing non-empty list; otherwise the parsed list
                                // becomes the author's entry.
                                if (stickersByUser.get(userId + "") != null && !stickersByUser.get(userId + "").isEmpty()) {
                                    List<StickerEntity> entities = stickersByUser.get(userId + "");
                                    entities.addAll(stickers);
                                } else {
                                    stickersByUser.put(userId + "", stickers);
                                }
                            }
                            if (listener != null) {
                                // The listener receives only this author's list.
                                listener.onChanged(stickersByUser.get(userId + ""));
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String serviceName, int state) {
                    // Clears the flag so other authors' loads can run, then reports the error.
                    loading = false;
                    if (listener != null)
                        listener.onError(serviceName, state);
                }

            });
        }
    }


    public void reloadUserStickers(StickerEntity sticker) {
        loadStickers(sticker.getAccount_id(), true);
    }

    /**
     * Returns the cached profile or null and never starts a request.
     */
    public UserEntity getUser(long accountId) {
        return usersById.get(accountId + "");
    }

    /**
     * Notifies whenever the author's list exists, even when no sticker id matches; a null or empty
     * liked_by is replaced by a list holding only self.
     */
    public void toggleStickerLike(long accountId, long stickerId, CommentEntity self) {
        if (stickersByUser != null) {
            if (stickersByUser.get(accountId + "") != null) {
                List<StickerEntity> currentList = stickersByUser.get(accountId + "");
                for (int i = 0; i < currentList.size(); i++) {
                    if (currentList.get(i).getId() == stickerId) {
                        List<CommentEntity> entities = currentList.get(i).getLiked_by();
                        if (entities != null && !entities.isEmpty()) {
                            toggleLike(currentList.get(i), self);
                        } else {
                            entities = new ArrayList<CommentEntity>(1);
                            entities.add(0, self);
                            currentList.get(i).setLiked_by(entities);
                            currentList.get(i).setLike("y");
                        }
                        break;
                    }
                }
                notifyStickers(accountId);
            }
        }
    }

    /**
     * The list is looked up by the sticker's own account id, and only the first entry with a
     * matching id is removed.
     */
    public void removeSticker(StickerEntity sticker) {
        if (stickersByUser != null) {
            List<StickerEntity> entities = stickersByUser.get(sticker.getAccount_id() + "");
            if (entities != null && !entities.isEmpty()) {
                for (int i = 0; i < entities.size(); i++) {
                    if (sticker.getId() == entities.get(i).getId()) {
                        entities.remove(i);
                        break;
                    }
                }
                notifyStickers(sticker.getAccount_id());
            }
        }
    }

    /**
     * A cached profile is sent to the listener at once; otherwise each call for an unknown id
     * sends its own request.
     */
    public void loadUserInfo(long accountId) {
        if (usersById.isEmpty() || usersById.get(accountId + "") == null) {
            fetchUser(accountId);
        } else {
            if (listener != null)
                listener.onChanged(usersById.get(accountId + ""));
        }
    }

    public void loadMoreStickers(long accountId) {
        loadStickers(accountId,  false);
    }

    /**
     * Scans only the list stored under that account id, setting "y" on entries whose author
     * matches, then notifies.
     */
    public void markFollowed(long accountId) {
        if (stickersByUser != null) {
            List<StickerEntity> stickers = stickersByUser.get(accountId + "");
            if (stickers != null) {
                for (int i = 0; i < stickers.size(); i++) {
                    if (stickers.get(i).getAccount_id() == accountId) {
                        stickers.get(i).setFollowed("y");
                    }
                }
                notifyStickers(accountId);
            }
        }
    }

    /**
     * Same scan as markFollowed, setting "n" instead.
     */
    public void markUnfollowed(long accountId) {
        if (stickersByUser != null) {
            List<StickerEntity> stickers = stickersByUser.get(accountId + "");
            if (stickers != null) {
                for (int i = 0; i < stickers.size(); i++) {
                    if (stickers.get(i).getAccount_id() == accountId) {
                        stickers.get(i).setFollowed("n");
                    }
                }
                notifyStickers(accountId);
            }
        }
    }

    /**
     * May pass null when no list is cached for that author.
     */
    public void notifyStickers(long accountId) {
        if (listener != null) {
            listener.onChanged(stickersByUser.get(accountId + ""));
        }
    }
}
