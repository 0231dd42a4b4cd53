/*
 * Loads the categories and their pushes for the find screens, combining a category cache, a local
 * push store and server requests made through the presenter's http helper. Categories come from
 * the cache or, when it is empty, from the server. Each category then gets its own request for two
 * pushes, and the results are gathered into one shared list that is reported again after every
 * non-empty answer. Pushes fetched from the server are stamped with the current company id and the
 * user's sex before being saved, which is what lets getLocalPushes find them. The lastTs field is
 * a paging cursor shared by loadMore and refresh.
 */
package com.solbevio.community.encyclopedia;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.CategoryPrefs;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.PushInfoStore;
import com.solbevio.code.code.presenter.BasePresenter;
import com.solbevio.code.model.AcommentInfo;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.R;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindDataManager extends BasePresenter {

    private PushInfoStore pushApi;

    private CategoryPrefs categoryCache;

    public FindDataManager(Context context) {
        super(context);
        categoryCache = CategoryPrefs.getInstance2(context);
        pushApi = PushInfoStore.getInstance(context);
    }

    /**
     * Returns whatever the category cache holds, which may be null or empty.
     */
    private ArrayList<CategoryInfo> isActivityGone() {
        return categoryCache.getCategoryInfo();
    }

    /**
     * Fetches up to limit pushes of one category relative to ts. With no network, nothing is
     * requested and callback is never called, so callers waiting on it get no answer.
     */
    private void loadPushesFromServer(long ts, int categoryId, int limit, final ApiHttpClient.Callback callback) {
        if (!isNetworkAvailable()) {
        } else {
            // Sex is read once so that the same value goes into the request and onto every saved
            // push.
            final String sex = AccountManager.getInstance(context).getUserInfo().getSex();
            httpsHelper.loadPushes(ts,
                    categoryId, 1, sex, limit,
                    new ApiHttpClient.Callback() {
                        @Override
                        public void onResult(Object result) {
                            ArrayList<PushInfo> list =
                                    (ArrayList<PushInfo>) JsonUtil.fromJson(result, new TypeReference<ArrayList<PushInfo>>() {
                                    });
                            for (int i = 0; i < list.size(); i++) {
                                PushInfo push = list.get(i);
                                // Each fetched push is tagged with the bound scale's company id and
                                // the user's sex before being saved, so the local queries filtered
                                // by those fields can find it.
                                push.setCompany_id(ConnectionManager.getInstance(context).getCompanyId());
                                push.setSex(sex);
                                pushApi.save(push);
                            }
                            // Forwards the parsed list rather than the raw result, so callers can
                            // cast it to ArrayList<PushInfo>.
                            callback.onResult(list);
                        }

                        @Override
                        public void onProgress(String msg, int state) {
                            callback.onProgress(msg, state);
                        }
                    });

        }
    }

    /**
     * Serves cached categories when there are any. Otherwise it fetches them, stores them in
     * CategoryPrefs for next time and forwards the parsed list. A null server result is dropped
     * without calling callback.
     */
    private void ensureCategories(final ApiHttpClient.Callback callback) {
        ArrayList<CategoryInfo> list = isActivityGone();
        if (list == null || list.isEmpty()) {
            httpsHelper.fetchCategories(new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    if (result != null) {
                        ArrayList<CategoryInfo> list =
                                (ArrayList<CategoryInfo>) JsonUtil.fromJson(result, new TypeReference<ArrayList<CategoryInfo>>() {
                                });
                        CategoryPrefs.getInstance2(context).saveCategoryInfo(list);
                        callback.onResult(list);
                    }
                }

                @Override
                public void onProgress(String msg, int state) {
                    callback.onProgress(msg, state);
                }
            });
        } else {
            callback.onResult(categoryCache.getCategoryInfo());
        }
    }

    /**
     * Collects one category's pushes into a list shared by all categories of a single
     * loadCategories call. Each non-empty answer adds one single-entry map and reports the whole
     * list again, so callback fires once per non-empty category, in the order the answers arrive;
     * empty answers are skipped. For example, if categories A, B and C answer with 2, 0 and 1
     * pushes, callback sees the list first with one entry, then with two.
     */
    class CategoryCallback implements ApiHttpClient.Callback {
        ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> list;

        CategoryInfo category;

        ApiHttpClient.Callback callback;

        public CategoryCallback(CategoryInfo category,
                                ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> list,
                                ApiHttpClient.Callback callback) {
            this.list = list;
            this.category = category;
            this.callback = callback;
        }

        @Override
        public void onResult(Object result) {
            ArrayList<PushInfo> pushes = (ArrayList<PushInfo>) result;
            if (!pushes.isEmpty()) {
                Map<CategoryInfo, ArrayList<PushInfo>> item = new HashMap<>();
                item.put(category, pushes);
                list.add(item);
                callback.onResult(list);
            }

        }

        /**
         * Progress from the per-category requests is not forwarded.
         */
        @Override
        public void onProgress(String msg, int state) {

        }
    }

    /**
     * Reads pushes from the local store, filtered by the same company id and sex that
     * loadPushesFromServer stamps on saved pushes.
     */
    public ArrayList<PushInfo> getLocalPushes(long lastTs, int categoryId, int pagesize) {
        int company_id = ConnectionManager.getInstance(context).getCompanyId();
        String sex =
                AccountManager.getInstance(context).getUserInfo().getSex();
        return pushApi.queryPushInfos(categoryId, lastTs, pagesize, company_id, sex);
    }

    public void fetchPage(int category, int page, int pageSize, ApiHttpClient.Callback callback) {
        httpsHelper.fetchPage(category, page, pageSize,
                new BaseCallback(callback));
    }

    public void toggleLike(int id, ApiHttpClient.Callback callback) {
        httpsHelper.toggleAlike(id, new BaseCallback(callback));
    }

    /**
     * An empty category list is reported through onProgress with the load-over text and state
     * 10002 instead of through onResult. Otherwise every category is requested with the same
     * timestamp and a limit of 2, matching the two push slots a category row can show.
     */
    public void loadCategories(final ApiHttpClient.Callback callback) {
        ensureCategories(new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                ArrayList<CategoryInfo> categoryInfoList = (ArrayList<CategoryInfo>) result;

                if (categoryInfoList == null || categoryInfoList.isEmpty()) {
                    callback.onProgress(context.getString(R.string.loadPushOver), 10002);
                    return;
                }
                long ts = System.currentTimeMillis();
                ArrayList<Map<CategoryInfo, ArrayList<PushInfo>>> list = new ArrayList<>();
                for (int i = 0; i < categoryInfoList.size(); i++) {
                    CategoryInfo category = categoryInfoList.get(i);
                    loadPushesFromServer(ts, category.getId(), 2,
                            new CategoryCallback(category, list, callback));
                }

            }

            @Override
            public void onProgress(String msg, int state) {
                callback.onProgress(msg, state);
            }
        });
    }

    public void postComment(final int bid, final String content, final ApiHttpClient.Callback callback) {
        showLoading();

        // Replaces the server result with a comment built locally from the inputs and the current
        // account, so the caller gets an AcommentInfo it can show at once.
        httpsHelper.postComment(bid, content, new BaseCallback(callback) {

            @Override
            public void onResult(Object result) {
                AcommentInfo acommentInfo = new AcommentInfo();
                acommentInfo.setBid(bid);
                // The id is set only when the server answered with an Integer; otherwise it keeps
                // its default.
                if (result != null && result instanceof Integer)
                    acommentInfo.setId(Integer.parseInt(result.toString()));
                acommentInfo.setContent(content);
                acommentInfo.setCommenter_nickname(AccountManager.getInstance(context).getUserInfo().getNickname());
                acommentInfo.setCommenter_icon(AccountManager.getInstance(context).getUserInfo().getIcon_image_path());
                acommentInfo.setTs(System.currentTimeMillis());
                super.onResult(acommentInfo);
            }
        });

    }

    /**
     * Paging cursor that starts at construction time. It moves to the ts of the last push of each
     * non-empty page returned to loadMore or refresh.
     */
    private long lastTs = System.currentTimeMillis();

    private int pageSize = 5;

    /**
     * Requests the next pageSize pushes from lastTs; a null result never reaches callback.
     */
    public void loadMore(int categoryId, final ApiHttpClient.Callback callback) {
        loadPushesFromServer(lastTs, categoryId, pageSize, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    ArrayList<PushInfo> pushInfoList = (ArrayList<PushInfo>) result;
                    if (!pushInfoList.isEmpty()) {
                        lastTs = pushInfoList.get(pushInfoList.size() - 1).getTs();
                    }
                    callback.onResult(pushInfoList);
                }
            }

            @Override
            public void onProgress(String msg, int state) {
                callback.onProgress(msg, state);
            }
        });
    }

    /**
     * May call callback twice: first with local pushes when the store has any, then with the
     * server page. The server page also resets lastTs, so a following loadMore continues from it.
     */
    public void refresh(int categoryId, final ApiHttpClient.Callback callback) {
        long ts = System.currentTimeMillis();
        ArrayList<PushInfo> localList = getLocalPushes(ts, categoryId, pageSize);
        if (!localList.isEmpty()) {
            callback.onResult(localList);
        }
        //后台继续请求
        loadPushesFromServer(ts, categoryId, pageSize, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object result) {
                if (result != null) {
                    ArrayList<PushInfo> pushInfoList = (ArrayList<PushInfo>) result;
                    if (!pushInfoList.isEmpty()) {
                        lastTs = pushInfoList.get(pushInfoList.size() - 1).getTs();
                    }
                    callback.onResult(result);
                }
            }

            @Override
            public void onProgress(String msg, int state) {
                callback.onProgress(msg, state);
            }
        });


    }

}
