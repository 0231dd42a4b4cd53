/*
 * Reads the current account and role's weight records from the local WeightDataStore in pages, on
 * a background thread, and posts each result to the main thread through a HomeCallback. The first
 * page is kept in weights, and the role is kept in roleInfo; later calls read both. attachContext
 * must run before any load, and loadWeights must finish before loadMoreWeights, deleteWeight or
 * getRoleInfo, or they see null. A deletion leaves the local list at once, updates the store in
 * the background and then broadcasts ACTION_DELETE_WEIGHT.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.btcontrol.homePage.home.HomeCallback;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

public class WeightModelImpl implements WeightContract.WeightModel {
    /**
     * Bound to the main looper, so every callback.onResult runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * The first page from loadWeights; its size is the offset for loadMoreWeights, and
     * deleteWeight removes from it by position.
     */
    private List<WeightEntity> weights;
    /**
     * Set by loadWeights; null until then.
     */
    private RoleInfo roleInfo;

    WeightModelImpl() {
    }

    /**
     * An id of 0 removes the record from the store outright. Any other id is flagged deleted and
     * saved, and it is sent to the server only when logged in. The broadcast goes out in both
     * cases.
     */
    private void deleteEntity(final WeightEntity entity) {
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                if (entity.getId() == 0) {
                    WeightDataStore.getInstance(context).removeRecord((PutBase) entity);
                } else {
                    // The record stays in the store with the flag set until the server call
                    // succeeds and removes it.
                    entity.setDelete(1);
                    WeightDataStore.getInstance(context).update(entity);
                    if (AccountManager.getInstance(context).isLoggedIn()) {
                        syncToServer(entity);
                    }
                }
                Intent intent = new Intent();
                intent.setAction("ACTION_DELETE_WEIGHT");
                // The extra marks the broadcast as coming from this model.
                intent.putExtra("fromWeightModel", true);
                BroadcastSender.send(context, intent);
            }
        });
    }

    /**
     * Does nothing without a network, leaving the flagged record in the store.
     */
    private void syncToServer(WeightEntity item) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final HttpsHelper helper = HttpsHelper.getInstance(context);
            // deleteRecords takes a list, so the single record is wrapped.
            final ArrayList tem = new ArrayList<>();
            tem.add(item);
            helper.deleteRecords(tem, item.getMtype(), new ApiHttpClient.Callback() {
                @Override
                public void onProgress(String str, int progress) {
                }

                @Override
                public void onResult(Object obj) {
                    // Any result, whatever obj holds, leads to local removal on a background
                    // thread.
                    ThreadUtil.executeThread(new Runnable() {
                        @Override
                        public void run() {
                            WeightEntity entity = (WeightEntity) tem.get(0);
                            WeightDataStore.getInstance(context).removeRecord((PutBase) entity);
                        }
                    });
                }
            });
        }
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    @Override
    public void deleteWeight(int position) {
        // Throws IndexOutOfBoundsException if the position is outside the loaded list or weights
        // is still null.
        WeightEntity entity = weights.remove(position);
        deleteEntity(entity);
    }

    @Override
    public void attachContext(Context context) {
        // Keeps the application context, so this long-lived model holds no Activity reference.
        this.context = context.getApplicationContext();
    }

    public void loadWeights(final HomeCallback callback) {
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                final AccountManager accountManager = AccountManager.getInstance(context);
                long account_id = accountManager.getAccount().getId();
                // Cached here for getRoleInfo.
                roleInfo = accountManager.getRole();
                long role_id = roleInfo.getId();
                String dataType = DataType.WEIGHT.getType();
                int limit = 20;
                int offset = 0;
                // A limit of 20 and an offset of 0 return at most the first 20 records in the
                // store's query order.
                weights = WeightDataStore.getInstance(context).queryWeights(account_id, role_id, dataType, limit, offset);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(weights);
                    }
                });
            }
        });

    }

    @Override
    public void loadMoreWeights(final HomeCallback callback) {
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                AccountManager accountManager = AccountManager.getInstance(context);
                long account_id = accountManager.getAccount().getId();
                long role_id = accountManager.getRole().getId();
                String dataType = DataType.WEIGHT.getType();
                int limit = 20;
                // With 20 loaded records the offset is 20, so the query returns records 21 to 40
                // if they exist.
                int offset = weights.size();
                final List<WeightEntity> weightEntities = WeightDataStore.getInstance(context).queryWeights(account_id, role_id, dataType, limit, offset);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(weightEntities);
                    }
                });
            }
        });

    }

    @Override
    public void loadLatestWeight(final HomeCallback callback) {
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                AccountManager accountManager = AccountManager.getInstance(context);
                long account_id = accountManager.getAccount().getId();
                long role_id = accountManager.getRole().getId();
                String dataType = DataType.WEIGHT.getType();
                // A limit of 1 and an offset of 0 return at most one record, the first in the
                // store's query order.
                int limit = 1;
                int offset = 0;
                final List<WeightEntity> weightEntities = WeightDataStore.getInstance(context).queryWeights(account_id, role_id, dataType, limit, offset);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(weightEntities);
                    }
                });
            }
        });
    }


}
