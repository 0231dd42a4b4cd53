package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.model.RoleInfo;

import java.util.Map;

/** The account's roles (family members), kept locally. */
public class RoleRepository {
    private final AppDatabase db;

    private RoleRepository(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static RoleRepository getInstance(Context context) {
        return new RoleRepository(context);
    }

    public void save(RoleInfo role) {
        Map<String, Object> f = AppDatabase.fields(role);
        ContentValues v = new ContentValues();
        v.put("account_id", AppDatabase.asLong(f.get("account_id")));
        v.put("id", AppDatabase.asLong(f.get("id")));
        v.put("data", AppDatabase.toJson(role));
        db.replace("roles", v);
    }

    public RoleInfo getRole(long accountId, long roleId) {
        return db.first(RoleInfo.class, "SELECT data FROM roles WHERE account_id = ? AND id = ?", accountId, roleId);
    }

    public int countRoles(long accountId) {
        return (int) db.count("SELECT COUNT(*) FROM roles WHERE account_id = ?", accountId);
    }
}
