/*
 * Stores the bound scale and a cache of product infos as JSON in preferences, plus two integer
 * states. Every getter parses the stored JSON afresh rather than keeping a copy. The company id is
 * derived by looking up the bound scale's product id in the product cache.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.json.JsonProductInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The bound scale (ScaleInfo), its bind/connect state and the cache of product infos fetched from
 * the server (keyed by product id as text), in the "connection" preferences.
 */
public class ConnectionManager {
    private static ConnectionManager instance;
    private final SharedPreferences prefs;

    private ConnectionManager(Context context) {
        prefs = context.getSharedPreferences("connection", Context.MODE_PRIVATE);
    }

    public static synchronized ConnectionManager getInstance(Context context) {
        // Made once with the application context; unlike AccountManager, it is not rebuilt for
        // another context.
        if (instance == null) {
            instance = new ConnectionManager(context.getApplicationContext());
        }
        return instance;
    }

    public ScaleInfo getScaleInfo() {
        // Parsed anew on each call, so a changed ScaleInfo must be written back with setScaleInfo.
        // A missing key parses from an empty object, and a null parse result becomes an empty
        // ScaleInfo.
        ScaleInfo info = JsonUtil.fromJson(prefs.getString("scale", "{}"), ScaleInfo.class);
        return info == null ? new ScaleInfo() : info;
    }

    public void setScaleInfo(ScaleInfo info) {
        prefs.edit().putString("scale", JsonUtil.toJson(info)).apply();
    }

    public void saveScale(ScaleInfo info) {
        setScaleInfo(info);
    }

    /** A scale is bound once saveScale stamped it; unbinding stores an empty ScaleInfo. */
    public boolean isScaleBound() {
        // Binding is judged only by whether last_time is set.
        return getScaleInfo().getLast_time() != null;
    }

    public boolean isDeviceBound() {
        return isScaleBound();
    }

    /**
     * Both states read 0 until they are first set.
     */
    public int getBoundState() { return prefs.getInt("bound_state", 0); }

    public void setBoundState(int state) { prefs.edit().putInt("bound_state", state).apply(); }

    public int getConnectState() { return prefs.getInt("connect_state", 0); }

    public void setConnectState(int state) { prefs.edit().putInt("connect_state", state).apply(); }

    public Map<String, JsonProductInfo> getProductInfoMap() {
        Map<String, JsonProductInfo> map = JsonUtil.fromJson(prefs.getString("products", "{}"),
                new TypeReference<HashMap<String, JsonProductInfo>>() {
                });
        return map == null ? new HashMap<String, JsonProductInfo>() : map;
    }

    public void setProductInfoMap(Map<String, JsonProductInfo> map) {
        prefs.edit().putString("products", JsonUtil.toJson(map)).apply();
    }

    public void saveProductInfoMap(Map<String, JsonProductInfo> map) {
        setProductInfoMap(map);
    }

    /** Product info of the bound scale, or null before it was fetched. */
    public JsonProductInfo getProductInfo() {
        // The cache is keyed by the product id as text, so product 7 is looked up under "7".
        return getProductInfoMap().get(getScaleInfo().getProduct_id() + "");
    }

    /** The bound product's company (articles and pushes are per company); 1 when unknown. */
    public int getCompanyId() {
        JsonProductInfo info = getProductInfo();
        // A missing cache entry and a company id of 0 both give 1.
        return info == null || info.getCompany_id() == 0 ? 1 : info.getCompany_id();
    }

    public int getSportType() {
        // Returns the company id itself.
        return getCompanyId();
    }
}
