/*
 * Stores and reads the per-type download marks in SyncInfoDao. saveSyncInfo writes them after a
 * page is downloaded, and needsSync compares them with the oldest record on screen.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.code.code.database.SyncInfoDao;
import com.solbevio.code.model.SyncDataInfo;

/**
 * Remembers, per account, role and data type, how far the paged download from the server went:
 * start = when that sync began, end = time of the oldest record received, lastsync = the server's
 * sync stamp.
 */
public class SyncDataHelper {

    public static void saveSyncInfo(Context context, long accountId, long roleId, String[] types,
                                    long oldestTime, long start, long lastsync) {
        SyncInfoDao dao = SyncInfoDao.getInstance(context);
        for (String type : types) {
            // An existing row for the account, role and type is updated, and otherwise a new one
            // is made; every type gets the same three values.
            SyncDataInfo info = dao.find(accountId, roleId, type);
            if (info == null) {
                info = new SyncDataInfo();
                info.setAccount_id(accountId);
                info.setRole_id(roleId);
                info.setMtype(type);
            }
            info.setStart(start);
            info.setEnd(oldestTime);
            info.setLastsync(lastsync);
            dao.save(info);
        }
    }

    /**
     * True when some type was never synced for the role, or the list has been paged down to (or
     * past) the oldest record downloaded so far, so the next page must come from the server.
     */
    public static boolean needsSync(Context context, long accountId, long roleId, long oldestShown, String[] types) {
        SyncInfoDao dao = SyncInfoDao.getInstance(context);
        for (String type : types) {
            SyncDataInfo info = dao.find(accountId, roleId, type);
            // Example: with end at 1000 ms, an oldest shown time of 900 ms returns true, and one
            // of 1500 ms passes that type. An empty type list returns false.
            if (info == null || oldestShown <= info.getEnd()) return true;
        }
        return false;
    }
}
