/*
 * Keeps one process-wide list of stickers, newest first by ts, loaded page by page through
 * fetchStickers and published to the listener inherited from Refreshable. loadStickers either
 * appends the page after the last cached id or, on a refresh, merges a fresh first page into the
 * head, while onCleared replaces the whole list with the first page. Local edits (toggling a like,
 * adding a reply, removing a sticker, marking an author followed) change the cached entities in
 * place and then notify. A loading flag inside fetchStickers drops any request made while another
 * is pending, and update() empties the list and drops the singleton.
 */
package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.StickerEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerCache extends Refreshable {

    private List<StickerEntity> stickers = new ArrayList<>();
    private Context context;
    /**
     * Comparing o2 to o1 sorts by ts descending, so the newest sticker comes first.
     */
    private Comparator<StickerEntity> tsComparator = new Comparator<StickerEntity>() {
        @Override
        public int compare(StickerEntity o1, StickerEntity o2) {
            return Long.valueOf(o2.getTs()).compareTo(o1.getTs());
        }
    };
    /**
     * Set to null by update(), so the next getInstance constructs a new cache with the Context
     * passed then.
     */
    private static StickerCache instance;
    /**
     * Checked only in fetchStickers; a call dropped there invokes no callback, so the listener
     * hears nothing about it.
     */
    private boolean loading = false;

    private StickerCache(Context context) {
        this.context = context;
    }

    public static StickerCache getInstance(Context context) {
        if (instance == null) {
            synchronized(StickerCache.class) {
                if (instance == null) {
                    instance = new StickerCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * The id argument goes straight to HttpsHelper.getStickers; the response is parsed and sorted
     * newest first here, so callers receive a ready List or null.
     */
    private void fetchStickers(long accountId, final ApiHttpClient.Callback callback) {
        if (!loading) {
            loading = true;
            HttpsHelper.getInstance(context).getStickers(accountId, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object object) {
                    loading = false;
                    // A null response is passed on as null so the caller can report it as empty.
                    if (object == null) {
                        callback.onResult(object);
                    } else {
                        List<StickerEntity> newStickers = JsonUtil.fromJson(object, new TypeReference<List<StickerEntity>>() {
                        });
                        Collections.sort(newStickers, tsComparator);
                        callback.onResult(newStickers);
                    }
                }

                @Override
                public void onProgress(String serviceName, int state) {
                    // The callback runs before the flag is cleared, so a load started from the
                    // listener's onError would still be dropped.
                    callback.onProgress(serviceName, state);
                    loading = false;
                }
            });
        }
    }

    /**
     * Matches by account id: an account already in liked_by is removed and like set to "n",
     * otherwise fav goes to the front and like becomes "y". liked_by must be non-null, which
     * toggleStickerLike checks first.
     */
    private void toggleLike(StickerEntity sticker, CommentEntity fav) {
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

    private void mergeStickers(List<StickerEntity> newStickers) {
        if (stickers.isEmpty()) {
            stickers.addAll(newStickers);
        } else {
            // Replace when even the oldest new item is newer than the head. Otherwise prepend the
            // items newer than the old head, keeping their order.
            if (newStickers.get(newStickers.size() - 1).getTs() > stickers.get(0).getTs()) {
                stickers.clear();
                stickers.addAll(newStickers);
            } else {
                // E.g. cached head ts 50 and new ts 70, 60, 40: 70 lands at index 0, 60 at index
                // 1, the loop stops at 40, leaving 70, 60, 50, and so on.
                long newest = stickers.get(0).getTs();
                for (int i = 0; i < newStickers.size(); i++) {
                    if (newStickers.get(i).getTs() > newest) {
                        stickers.add(i, newStickers.get(i));
                    } else {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void update() {
        // The list is emptied before the field is nulled, so a listener still holding it from
        // onChanged sees it empty.
        clearStickers();
        stickers = null;
        instance = null;
    }

    @Override
    public void updateAfter(long accountId) {
        // Forces the flag off so the refresh is sent even if an earlier fetch never called back.
        loading = false;
        loadStickers(accountId, true);
    }


    /**
     * Prepends the reply to the matching sticker's replies, creating the list when absent;
     * notifies only when a sticker with that id is found.
     */
    public void addReply(long stickerId, CommentEntity reply) {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getId() == stickerId) {
                    List<CommentEntity> entities = stickers.get(i).getReplies();
                    if (entities == null)
                        entities = new ArrayList<CommentEntity>(1);
                    entities.add(0, reply);
                    stickers.get(i).setReplies(entities);
                    notifyListener();
                    break;
                }
            }
        }
    }

    public void loadStickers(long accountId, final boolean remoteUpdate) {
        // -1 requests the first page when refreshing or when nothing is cached; otherwise the last
        // cached id is the cursor.
        long lastId = -1;
        if (!stickers.isEmpty() && !remoteUpdate) {
            lastId = stickers.get(stickers.size() - 1).getId();
        }
        fetchStickers(lastId, new ApiHttpClient.Callback() {

            // Chooses merge (refresh) or append (next page) for this response.
            boolean refresh = remoteUpdate;

            @Override
            public void onResult(Object object) {
                if (object == null) {
                    if (listener != null)
                        listener.onEmpty();
                } else {
                    // fetchStickers has already parsed and sorted the data, so no JSON handling is
                    // needed here.
                    List<StickerEntity> newStickers = (List<StickerEntity>) object;
                    if (newStickers.isEmpty()) {
                        if (listener != null)
                            listener.onEmpty();
                    } else {
                        // update() may have nulled the list during the request; the result is then
                        // discarded.
                        if (stickers == null)
                            return;
                        if (refresh) {
                            mergeStickers(newStickers);
                        } else {
                            stickers.addAll(newStickers);
                        }
                        if (listener != null)
                            listener.onChanged(stickers);
                    }
                }
            }

            @Override
            public void onProgress(String serviceName, int state) {
                if (listener != null)
                    listener.onError(serviceName, state);
            }
        });
    }


    public void reloadUserStickers(StickerEntity sticker) {
        // remoteUpdate true makes lastId -1, so the first page is requested and merged into the
        // head.
        loadStickers(sticker.getAccount_id(), true);
    }

    /**
     * Notifies whenever the list exists, even when no sticker with that id is found.
     */
    public void toggleStickerLike(CommentEntity self, long stickerId) {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getId() == stickerId) {
                    List<CommentEntity> entities = stickers.get(i).getLiked_by();
                    if (entities != null && !entities.isEmpty()) {
                        toggleLike(stickers.get(i), self);
                    } else {
                        entities = new ArrayList<CommentEntity>(1);
                        entities.add(0, self);
                        stickers.get(i).setLiked_by(entities);
                        stickers.get(i).setLike("y");
                    }
                    break;
                }
            }
            notifyListener();
        }
    }

    /**
     * Matches by sticker id and removes the first hit; notifies only when the cache was not empty.
     */
    public void removeSticker(StickerEntity sticker) {
        if (stickers != null) {
            if (!stickers.isEmpty()) {
                for (int i = 0; i < stickers.size(); i++) {
                    if (sticker.getId() == stickers.get(i).getId()) {
                        stickers.remove(i);
                        break;
                    }
                }
                notifyListener();
            }
        }
    }

    public void loadMoreStickers(long accountId) {
        loadStickers(accountId,  false);
    }

    /**
     * After the superclass handling, fetches the first page and replaces the list outright instead
     * of merging; nothing is sent if another fetch is pending.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        fetchStickers(-1, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object object) {
                if (object == null) {
                    if (listener != null)
                        listener.onEmpty();
                } else {
                    List<StickerEntity> newStickers = (List<StickerEntity>) object;
                    if (newStickers.isEmpty()) {
                        if (listener != null)
                            listener.onEmpty();
                    } else {
                        stickers.clear();
                        stickers.addAll(newStickers);
                        if (listener != null)
                            listener.onChanged(stickers);
                    }
                }
            }

            @Override
            public void onProgress(String code, int state) {
                if (listener != null)
                    listener.onError(code, state);
            }
        });

    }

    /**
     * Flags every cached sticker by that author as followed and notifies even when none matched.
     */
    public void markFollowed(long accountId) {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getAccount_id() == accountId) {
                    stickers.get(i).setFollowed("y");
                }
            }
            notifyListener();
        }
    }

    public void clearStickers() {
        if (stickers != null)
            stickers.clear();
    }

    /**
     * Same scan as markFollowed, setting "n" on every sticker by that author.
     */
    public void markUnfollowed(long accountId) {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                if (stickers.get(i).getAccount_id() == accountId) {
                    stickers.get(i).setFollowed("n");
                }
            }
            notifyListener();
        }
    }

    /**
     * Passes the cached list object itself, so the listener sees later in-place edits.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onChanged(stickers);
        }
    }

}
