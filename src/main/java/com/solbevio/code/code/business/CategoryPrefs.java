/*
 * Keeps one process-wide store of category and push settings on top of SharedPrefs. The category
 * list is kept as JSON text under "cur_categoryInfo" and the push state as an int under
 * "cur_push_state". Push info is passed to a PushInfoStore that is opened with the same context.
 */
package com.solbevio.code.code.business;

import android.content.Context;

import com.solbevio.code.code.database.PushInfoStore;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;

import java.util.ArrayList;

public class CategoryPrefs extends SharedPrefs {

    private static CategoryPrefs instance2;

    private PushInfoStore pushStore;


    private CategoryPrefs(Context context) {
        super(context);
        pushStore = PushInfoStore.getInstance(context);
    }

    /**
     * Double-checked locking builds the single instance only once. Because it is built from the
     * application context, the singleton holds that context rather than the caller's.
     */
    public static CategoryPrefs getInstance2(Context ctx) {
        if (instance2 == null) {
            synchronized (CategoryPrefs.class) {
                if (instance2 == null) {
                    instance2 = new CategoryPrefs(ctx.getApplicationContext());
                }
            }
        }
        return instance2;
    }

    public static CategoryPrefs getInstance(Context ctx) {
        return getInstance2(ctx);
    }





    /**
     * The stored JSON is read back as a list of CategoryInfo through JsonUtil. JsonUtil returns
     * null when the read fails.
     */
    public ArrayList<CategoryInfo> getCategoryInfo(){
        return JsonUtil.fromJson(getString("cur_categoryInfo", "{}"), new com.fasterxml.jackson.core.type.TypeReference<ArrayList<CategoryInfo>>() {});
    }


    public void setPushState(int i){
        putInt("cur_push_state", i);
    }



    public void savePushInfo(PushInfo pushInfo){
        pushStore.save(pushInfo);
    }

    public void saveCategoryInfo(ArrayList<CategoryInfo> lists){
        putString("cur_categoryInfo", JsonUtil.toJson(lists));
    }
}
