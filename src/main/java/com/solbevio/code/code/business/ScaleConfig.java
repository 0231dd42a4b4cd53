/*
 * Keeps scale and account settings as separate SharedPreferences entries, reached through one
 * shared instance per application context. Setters write with apply(), so getters see the new
 * value at once while the disk write finishes later. Several getters read the same key: weight
 * unit, scale type and goal style all return unit_type, and height unit returns unit_group. The
 * dynamic-type methods parse the stored comma list into an ordered set on each call, change it and
 * write the whole list back. Reminders are handed to RemindDao row by row.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbevio.code.code.database.RemindDao;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Per-install scale settings in the "scale_config" preferences. Units: the unit group is the
 * length unit (1400 cm, 1401 ft/in), the unit type the weight unit (1400 kg, 1401 lb, 1402 jin,
 * 1403 st; st scales also use the stone screens). Dynamic types are the data types (mtype values)
 * shown beside weight, kept as the comma list the server stores as "mtypes".
 */
public class ScaleConfig {
    /**
     * Replaced whenever a caller's application context differs from the cached one.
     */
    private static ScaleConfig instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ScaleConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("scale_config", Context.MODE_PRIVATE);
    }

    /** One per application (a new application, as in a new process, gets a new one). */
    public static synchronized ScaleConfig getInstance(Context context) {
        // Compared by identity against the application context, so callers may pass an Activity
        // and still get the cached instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ScaleConfig(context.getApplicationContext());
        }
        return instance;
    }

    public static ScaleConfig get(Context context) {
        return getInstance(context);
    }

    /**
     * Removes every key, so getters fall back to their defaults: 1400 for units and types, 0 for
     * account, Wi-Fi state and connection type, and an empty mtypes list.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setHeadInfo(HeadInfo info) {
        prefs.edit().putString("head_info", JsonUtil.toJson(info)).apply();
    }

    public HeadInfo getHeadInfo() {
        // With nothing stored the text "{}" is parsed, and a null result is replaced by a fresh
        // HeadInfo, so callers never get null.
        HeadInfo info = JsonUtil.fromJson(prefs.getString("head_info", "{}"), HeadInfo.class);
        return info == null ? new HeadInfo() : info;
    }

    public void setProductType(int type) { putInt("product_type", type); }

    public int getProductType() { return getInt("product_type", 1400); }

    public void setDeviceType(int type) { putInt("device_type", type); }

    public int getDeviceType() { return getInt("device_type", 1400); }

    public void setAccountId(long id) { prefs.edit().putLong("account_id", id).apply(); }

    /**
     * 0 means no account has been stored.
     */
    public long getAccountId() { return prefs.getLong("account_id", 0); }

    public int getUnitType() { return getInt("unit_type", 1400); }

    public void setUnitType(int unit) { putInt("unit_type", unit); }

    public int getUnitGroup() { return getInt("unit_group", 1400); }

    public void setUnitGroup(int group) { putInt("unit_group", group); }

    public int getWeightUnit() { return getUnitType(); }

    /** The server's weight_unit; 0 (not set) keeps kg. */
    public void setWeightUnit(int unit) { setUnitType(unit == 0 ? 1400 : unit); }

    public int getHeightUnit() { return getUnitGroup(); }

    /**
     * Same rule as the weight unit: 0 stores 1400, any other value is stored as given.
     */
    public void setLengthUnit(int unit) { setUnitGroup(unit == 0 ? 1400 : unit); }

    public int getScaleType() { return getUnitType(); }

    public int getGoalStyle() { return getUnitType(); }

    public int getWifiState() { return getInt("wifi_state", 0); }

    public void setWifiState(int state) { putInt("wifi_state", state); }

    /** Weighings the scale reported but could not hand over; the Bluetooth layer keeps the count. */
    public int getPendingCount() { return getInt("pending_count", 0); }

    /** 0: sync over any network, 1: over Wi-Fi only. */
    public int getConnectionType() { return getInt("connection_type", 0); }

    public void setConnectionType(int type) { putInt("connection_type", type); }

    public String getDynamicTypes() {
        return prefs.getString("mtypes", "");
    }

    public void setMtypes(String mtypes) {
        // Null is stored as "", so typeSet never splits a null string.
        prefs.edit().putString("mtypes", mtypes == null ? "" : mtypes).apply();
    }

    /**
     * Rebuilt from the stored text on every call. For example, " 2, ,3,2" gives {"2","3"} in
     * first-seen order. "" splits to [""], which is skipped, so the set is empty.
     */
    private LinkedHashSet<String> typeSet() {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (String t : getDynamicTypes().split(",")) {
            if (!t.trim().isEmpty()) set.add(t.trim());
        }
        return set;
    }

    public boolean hasDynamicType(String type) {
        return typeSet().contains(type);
    }

    public void addDynamicType(String type) {
        // Adding a type already present keeps its old position. The rewrite also drops blanks and
        // spaces from the stored text.
        LinkedHashSet<String> set = typeSet();
        set.add(type);
        setMtypes(join(set));
    }

    public void removeDynamicType(String type) {
        // Removing an absent type still rewrites the list in its trimmed form.
        LinkedHashSet<String> set = typeSet();
        set.remove(type);
        setMtypes(join(set));
    }

    /**
     * Puts commas only between items, so {"2","3"} becomes "2,3" and an empty set becomes "".
     */
    private static String join(Iterable<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) sb.append(',');
            sb.append(p);
        }
        return sb.toString();
    }

    /** Weight is always on; the others only when chosen. */
    public boolean isDataTypeEnabled(String type) {
        // A null type gives false: equals(null) is false, and the set never holds null.
        return DataType.WEIGHT.getType().equals(type) || hasDynamicType(type);
    }

    public boolean hasType(String type) {
        return isDataTypeEnabled(type);
    }

    public boolean isTypeSelected(String type) {
        return hasDynamicType(type);
    }

    /** The data types the home list loads: weight, then the chosen ones. */
    public String[] getSettings() {
        // Weight goes in first. If mtypes also lists the weight type, the set keeps it only once,
        // at the front.
        LinkedHashSet<String> set = new LinkedHashSet<>(Arrays.asList(DataType.WEIGHT.getType()));
        set.addAll(typeSet());
        return set.toArray(new String[0]);
    }

    /** Stores the account's weighing reminders from the server. */
    public void saveRemind(ArrayList<RemindeWeightTimeInfo> reminders, long accountId) {
        // A null list is ignored. Each reminder's account id is overwritten before its own
        // RemindDao update.
        if (reminders == null) return;
        for (RemindeWeightTimeInfo info : reminders) {
            info.setAccount_id(accountId);
            RemindDao.getInstance(context).update(info);
        }
    }
}
