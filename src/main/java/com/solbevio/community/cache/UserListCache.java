package com.solbevio.community.cache;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.Refreshable;
import com.solbevio.community.model.UserEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton for a paged user list with duplicate filtering and deferred removals.
 */
public class UserListCache extends Refreshable {
    private List<UserEntity> users =new ArrayList<>();
    private int page=1;
    private static UserListCache instance;
    private Context context;
    /**
     * Account ids already listed; used to drop users repeated across pages.
     */
    List<Long> userIds=new ArrayList<>();;

    /**
     * Users marked for removal; taken out of the list only by applyRemovals.
     */
    private List<UserEntity> removedUsers = new ArrayList<>();

    private UserListCache(Context context) {
        this.context = context;
    }

    public static UserListCache getInstance(Context context) {
        if (instance == null){
            synchronized (UserListCache.class){
                if (instance==null){
                    instance=new UserListCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Filters the fetched list in place and records new ids, so a second copy within the same page
     * is dropped too.
     */
    private void filterDuplicates(List<UserEntity> fetchedBlogs) {
        for (Iterator<UserEntity> iterator = fetchedBlogs.iterator(); iterator.hasNext();) {
            UserEntity blog = iterator.next();
            if (userIds.contains(blog.getAccount_id())) {
                iterator.remove();
            } else {
                userIds.add(blog.getAccount_id());
            }
        }
    }

    /**
     * Leaves removedUsers untouched; callers that need it cleared do so themselves.
     */
    private void reset() {
        if (users != null) {

            users.clear();
        }
        userIds.clear();
        page = 1;
    }
    @Override
    public void update() {
        reset();
        // After this, any call on an old reference fails on the null lists.
        userIds= null;
        users= null;
        instance=null;
    }

    @Override
    public void updateAfter(long param) {
        // A non-empty cache is served after pending removals are applied; only an empty one is
        // reloaded from page 1.
        if (!users.isEmpty()) {
            applyRemovals();
            if (listener!=null) {
                listener.onLoaded(users);
            }
        } else {
            page=1;
            removedUsers.clear();
            loadUsers(param,true);
        }
    }
    /**
     * Mark a user removed
     *
     * @param userEntity user to mark for removal
     */
    public void markRemoved(long userId, UserEntity userEntity) {
        // Only records the user; the list is unchanged until applyRemovals. The first argument is
        // not used.
        if (!users.isEmpty()) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getAccount_id() == userEntity.getAccount_id()) {
                    removedUsers.add(users.get(i));
                    return;
                }
            }
        }
    }
    public void loadUsers(long blogId, final boolean clear){
        // There is no loading guard, so two quick calls can request the same page.
        HttpsHelper.getInstance(context).getUsers(page, new ApiHttpClient.Callback() {
            boolean shouldRefresh = clear;

            @Override
            public void onResult(Object result) {
                if (users == null || userIds == null) {
                    return;
                }
                if (result==null){
                    if (listener!=null){
                        listener.onEmpty();
                    }
                }else {
                    List<UserEntity> result2=(List<UserEntity>)
                            JsonUtil.fromJson(result,new TypeReference<List<UserEntity>>(){});
                    if (result2==null||result2.isEmpty()){
                        if (listener!=null){
                            listener.onEmpty();
                        }
                    }else {
                        if (shouldRefresh) {
                            // The reset happens only once data arrives, so a failed refresh keeps
                            // the old list.
                            reset();
                        }
                        filterDuplicates(result2);
                        users.addAll(result2);
                        // Advances even if filtering removed every user on the page.
                        page++;
                        if (listener!=null){
                            listener.onLoaded(users);
                        }
                    }
                }
            }

            @Override
            public void onProgress(final String message, final int progress) {
            }
        });
    }
    /**
     * Actually remove those marked as removed by {@link #markRemoved}
     *
     * @return whether some users have been removed
     */
    public boolean applyRemovals() {
        boolean removed = false;
        if (!removedUsers.isEmpty()) {
            // Removes one match per marked user, then empties the marks.
            for (UserEntity removeBlog : removedUsers) {
                Iterator<UserEntity> blogIterator = users.iterator();
                while (blogIterator.hasNext()) {
                    if (blogIterator.next().getAccount_id() == removeBlog.getAccount_id()) {
                        blogIterator.remove();
                        removed = true;
                        break;
                    }
                }
            }
            removedUsers.clear();
        }
        return removed;
    }
}
