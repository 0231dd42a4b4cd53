/*
 * Keeps one process-wide, in-memory list of likes for a post, newest first, filled page by page
 * from HttpsHelper.getLikes and pushed to the listener inherited from Refreshable. loadMoreLikes
 * appends the page after the last cached id, while updateAfter clears the list and reloads it; a
 * shared loading flag drops any request made while one is pending. checkNewLikes, saveLatestLikeTs
 * and hasNewLikes compare the newest like_ts seen against the value kept in SharedPrefs under
 * "cs_likes" to tell whether unseen likes exist. update() empties the list, resets that stored
 * value to -1 and drops the singleton, so the next getInstance builds a fresh cache.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.LikeEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LikeCache extends Refreshable {

    private List<LikeEntity> likes = new ArrayList<>();
    private Context context;
    /**
     * Reset to null by update(), so the next getInstance constructs a new cache holding the
     * Context passed on that later call.
     */
    private static LikeCache instance;
    /**
     * Comparing o2 to o1 gives descending like_ts, newest first: like_ts 300, 100, 200 sorts to
     * 300, 200, 100.
     */
    private Comparator<LikeEntity> tsComparator = new Comparator<LikeEntity>() {
        @Override
        public int compare(LikeEntity o1, LikeEntity o2) {
            return Long.valueOf(o2.getLike_ts()).compareTo(o1.getLike_ts());
        }
    };
    /**
     * Set when a request starts and cleared in both callback paths; while it is true, loadLikes
     * returns without sending anything, so overlapping page requests are dropped, not queued.
     */
    private boolean loading = false;
    /**
     * Newest like_ts from the last checkNewLikes response; it stays -1 until one arrives, and -1
     * never compares as newer than the stored default of -1.
     */
    private long latestLikeTs = -1;

    private LikeCache(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under the class lock; the Context given on the first call after a
     * reset is kept for the life of that instance.
     */
    public static LikeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LikeCache.class) {
                if (instance == null) {
                    instance = new LikeCache(context);
                }
            }
        }
        return instance;
    }

    private void loadLikes(final long postId, final boolean reload) {
        if (!loading) {
            loading = true;
            // -1 asks for the first page; otherwise the id of the last cached like is the cursor,
            // e.g. cached ids 9, 7, 4 send 4 so the next page follows it.
            long lastId = -1;
            if (!reload) {
                if (!likes.isEmpty()) {
                    lastId = likes.get(likes.size() - 1).getId();
                }
            }
            HttpsHelper.getInstance(context).getLikes(postId, lastId, new ApiHttpClient.Callback() {

                // The response is merged (reload) or appended (next page) according to the call
                // that started this request.
                boolean refresh = reload;

                @Override
                public void onResult(Object object) {
                    loading = false;
                    if (object == null) {
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    } else {
                        List<LikeEntity> newLikes = JsonUtil.fromJson(object, new TypeReference<List<LikeEntity>>() {
                        });
                        if (newLikes == null || newLikes.isEmpty()) {
                            if (listener != null) {
                                listener.onEmpty();
                            }
                        } else {
                            // Sorted before merging because mergeLikes reads the last element as
                            // the oldest and the first as the newest.
                            Collections.sort(newLikes, tsComparator);
                            // Drops likes made by the signed-in account, so the cache only holds
                            // other accounts' likes.
                            removeOwnLikes(newLikes);
                            // update() may have nulled the list while the request was in flight;
                            // the response is then discarded without notifying.
                            if (likes == null)
                                return;
                            if (refresh) {
                                mergeLikes(newLikes);
                            } else {
                                likes.addAll(newLikes);
                            }
                            if (listener != null) {
                                listener.onChanged(likes);
                            }
                        }

                    }
                }

                @Override
                public void onProgress(String serviceName, int state) {
                    // Only clears the flag so later loads can run; the listener is not told.
                    loading = false;
                }

            });
        }

    }

    private void removeOwnLikes(List<LikeEntity> newLikes) {
        Iterator<LikeEntity> iterator = newLikes.iterator();
        while (iterator.hasNext()) {
            LikeEntity entity = iterator.next();
            // Removal goes through the iterator so the list can shrink during the walk without a
            // ConcurrentModificationException.
            if (entity.getAccount_id() == AccountManager.getInstance(context).getUser().getId()) {
                iterator.remove();
            }
        }
    }

    /**
     * Expects newLikes sorted newest first and compares ts, not like_ts. If even the oldest new
     * item is newer than the cached head, the cache is replaced outright. Otherwise the items
     * newer than the old head are put in front, in order, stopping at the first older one.
     */
    private void mergeLikes(List<LikeEntity> newLikes) {
        if (likes.isEmpty()) {
            likes.addAll(newLikes);
        } else {
            if (newLikes.get(newLikes.size() - 1).getTs() > likes.get(0).getTs()) {
                likes.clear();
                likes.addAll(newLikes);
            } else {
                // E.g. cached head ts 100 and new ts 120, 110, 90: 120 goes to index 0, 110 to
                // index 1, the loop stops at 90, giving 120, 110, 100, and so on.
                long newest = likes.get(0).getTs();
                for (int i = 0; i < newLikes.size(); i++) {
                    if (newLikes.get(i).getTs() > newest) {
                        likes.add(i, newLikes.get(i));
                    } else {
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void update() {
        if (likes != null) {
            likes.clear();
        }
        // With the stored time at -1, checkNewLikes reports false until saveLatestLikeTs stores a
        // positive value again.
        SharedPrefs.getInstance(context).putLong("cs_likes", -1);
        likes = null;
        instance = null;
    }

    @Override
    public void updateAfter(long postId) {
        // Forces the flag off so the reload is sent even if an earlier request never called back;
        // with the list empty, mergeLikes takes the whole first page.
        loading = false;
        likes.clear();
        loadLikes(postId, true);
    }

    public void checkNewLikes(final long postId, final BooleanCallback callback) {
        // Requests the first page only to read its first like_ts; the cached list and the loading
        // flag are left untouched.
        HttpsHelper.getInstance(context).getLikes(postId, -1, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object object) {
                if (object == null) {
                    callback.onResult(false);
                } else {
                    List<LikeEntity> newLikes = JsonUtil.fromJson(object, new TypeReference<List<LikeEntity>>() {
                    });
                    if (newLikes.isEmpty()) {
                        callback.onResult(false);
                    } else {
                        // Taken from the first item as the response delivers it, without sorting.
                        latestLikeTs = newLikes.get(0).getLike_ts();
                        long like = SharedPrefs.getInstance(context).getLong("cs_likes", -1);
                        // A stored value of zero or less (never saved, or reset by update) yields
                        // false, so the first check never reports new likes.
                        if (like > 0) {
                            callback.onResult(latestLikeTs > like);
                        } else {
                            callback.onResult(false);
                        }

                    }
                }
            }

            @Override
            public void onProgress(String serviceName, int state) {

            }
        });
    }

    public void removeLike(long deleteId, CommentEntity entity) {
        if (likes != null) {
            // Only the first like with a matching id is removed; the listener is notified whether
            // or not one matched.
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getId() == deleteId) {
                    likes.remove(i);
                    break;
                }
            }
            notifyLikes();
        }
    }

    public void loadMoreLikes(long postId) {
        loadLikes(postId, false);
    }

    /**
     * Removes every cached like belonging to the given post, without notifying the listener.
     */
    public void removeLikesByMblog(long postId) {
        if (likes != null && !likes.isEmpty()) {
            Iterator<LikeEntity> iterator = likes.iterator();
            while (iterator.hasNext()) {
                LikeEntity entity = iterator.next();
                if (entity.getMblog_id() == postId) {
                    iterator.remove();
                }
            }
        }
    }

    public void notifyLikes() {
        if (listener != null) {
            listener.onChanged(likes);
        }
    }

    /**
     * Only moves the stored value forward: stored 500 and latest 400 writes nothing, latest 600
     * writes 600.
     */
    public void saveLatestLikeTs() {
        long like = SharedPrefs.getInstance(context).getLong("cs_likes", -1);
        if (latestLikeTs > like) {
            SharedPrefs.getInstance(context).putLong("cs_likes", latestLikeTs);
        }
    }


    /**
     * True when the last checkNewLikes saw a like_ts later than the stored one; SharedPrefs is
     * read on every call.
     */
    public boolean hasNewLikes() {
        long like = SharedPrefs.getInstance(context).getLong("cs_likes", -1);
        return latestLikeTs > like;
    }
}
