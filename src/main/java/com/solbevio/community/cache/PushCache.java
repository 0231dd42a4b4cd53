package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the paged push list; page is the next page to request and only advances after
 * a non-empty page arrives.
 */
public class PushCache extends Refreshable{
    private List<PushInfo> pushInfos=new ArrayList<>();
    private int page=1;
    private boolean loading=false;
    private static PushCache instance;
    private Context context;

    private PushCache(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation without volatile; the first caller's context is kept for the life of
     * the instance.
     */
    public static PushCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PushCache.class){
                if (instance==null){
                    instance=new PushCache(context);
                }
            }
        }
        return instance;
    }



    @Override
    public void update() {
        if (pushInfos!=null){
            pushInfos.clear();
        }

        pushInfos=null;
        page=1;
        instance=null;
    }

    @Override
    public void updateAfter(long param) {
        page=1;
        pushInfos.clear();
        loading=false;
        loadPage(param,true);
    }

    public void loadPage(long parentId, boolean clear){
        // Only one request at a time; calls made while loading are ignored, not queued.
        if (!loading){
            loading=true;
            HttpsHelper.getInstance(context).getPushList(page, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    // Cleared before parsing so a listener reacting to the result can start the
                    // next load.
                    loading=false;
                    if (result==null){
                        if (listener!=null){
                            listener.onEmpty();
                        }
                    }else {
                        List<PushInfo> result2=(List<PushInfo>)
                                JsonUtil.fromJson(result,new TypeReference<List<PushInfo>>(){});
                        if (result2==null||result2.isEmpty()){
                            if (listener!=null){
                                listener.onEmpty();

                            }
                        }else if (pushInfos!=null) {
                            // Pages are appended in arrival order; after pages 1 and 2 arrive,
                            // page is 3.
                            pushInfos.addAll(result2);
                            page++;
                            if (listener!=null){
                                listener.onLoaded(pushInfos);
                            }
                        }
                    }
                }

                @Override
                public void onProgress(final String message, final int progress) {
                    // Any progress or failure report unblocks further loads, but the listener is
                    // not told.
                    loading=false;

                }
            });
        }
    }

    public void remove(PushInfo pushInfo) {
        // Ids are compared with ==, and only the first match is removed; the favourite count drops
        // only when a match exists.
        if (!pushInfos.isEmpty()) {
            for (int i = 0; i < pushInfos.size(); i++) {
                if (pushInfos.get(i).getId()==pushInfo.getId()) {
                    pushInfos.remove(i);
                    updateFavCount(-1);
                    notifyChanged();
                    return;
                }
            }
        }
    }
    /**
     * Load the next page of push infos
     * @param parentId passed on to the load
     */
    public void loadMore(long parentId) {
        loadPage(parentId,false);
    }

    /**
     * Add an entity to the list
     * @param pushInfo entity to add
     */
    public void add(PushInfo pushInfo) {
        // Duplicates by id are skipped; a new entry goes to the front so the newest shows first.
        if (!pushInfos.isEmpty()) {
            boolean exists = false;
            for (int i = 0; i < pushInfos.size(); i++) {
                if (pushInfos.get(i).getId()==pushInfo.getId()) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                pushInfos.add(0, pushInfo);
                updateFavCount(1);
            }
        } else {
            pushInfos.add(pushInfo);
            updateFavCount(1);
        }

        // Listeners are notified even when nothing was added.
        notifyChanged();
    }
    private void updateFavCount(int plus) {
        // Adjusts the cached favourite count of the logged-in user; nothing happens if that user
        // is not in the sticker cache.
        UserEntity user = UserStickerCache.getInstance(context)
                .getUser(AccountManager.getInstance(context).getAccountInfo().getId());
        if (user != null) {
            user.setAfav_cnt(user.getAfav_cnt() + plus);
        }
    }
    /**
     * Trigger listener to notify data change
     */
    public void notifyChanged() {
        if (listener!=null){
            listener.onLoaded(pushInfos);
        }
    }
}
