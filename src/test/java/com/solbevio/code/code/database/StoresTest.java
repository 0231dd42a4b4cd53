/*
 * Writes records through the app's data stores and reads them back: weight records per account and
 * role, with replacement on the same role and time, paged queries before a cutoff, latest and
 * previous lookups, and a delete flag. Reminders, feedback and sync times are checked the same
 * way. Each store is reached through its getInstance singleton over the application context.
 */
package com.solbevio.code.code.database;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solbevio.code.model.DataType;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a weight-type record under account 7 for the given role and time, so every row in
     * this test shares one account.
     */
    private static WeightEntity weighing(int roleId, float kg, String time) {
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setAccount_id(7);
        w.setRole_id(roleId);
        w.setWeight(kg);
        w.setWeight_time(time);
        return w;
    }

    @Test
    public void weightsByRoleAndDateWithDeleteFlag() {
        WeightDataStore store = WeightDataStore.getInstance(context);
        store.saveAll(Arrays.asList(weighing(1, 80.5f, "2024-05-01 07:30:00"), weighing(1, 80.1f, "2024-05-01 21:00:00"),
                weighing(1, 79.8f, "2024-05-02 07:30:00"), weighing(2, 55f, "2024-05-02 08:00:00")));
        store.save(weighing(1, 80.2f, "2024-05-01 21:00:00")); // same role and time: replaces

        // Account 7, role 1, at most 10 rows, before the cutoff: role 2 and the role's later
        // weighing are left out, which leaves the two earlier rows.
        List<PutBase> page = store.query(7, 1, 10, "2024-05-02 00:00:00");
        assertEquals(2, page.size());
        // The first row is the later weighing of that day with its replaced value, so results come
        // newest first.
        assertEquals(80.2f, ((WeightEntity) page.get(0)).getWeight(), 0.001);
        // Two rows for that day, not three, confirms that the replacement did not add a row.
        assertEquals(2, store.queryByDate(1, "2024-05-01").size());
        RoleInfo role = new RoleInfo();
        role.setId(1);
        // Only the id is set; the lookup goes by role and returns its newest weighing, 79.8 kg.
        WeightEntity latest = store.getLatest(role);
        assertEquals(79.8f, latest.getWeight(), 0.001);
        // findOlder returns the role's previous weighing, which is the replaced 80.2 kg.
        assertEquals(80.2f, store.findOlder(latest).getWeight(), 0.001);

        // Setting the delete flag and updating hides the row from getLatest, which falls back to
        // the previous weighing.
        latest.setDelete(1);
        store.update(latest);
        assertEquals(80.2f, store.getLatest(role).getWeight(), 0.001);
        // Weight rows do not show up in the blood pressure store, even with a cutoff after every
        // saved time.
        assertEquals(0, BloodPressureDao.getInstance(context).query(7, 1, 10, "2025-01-01 00:00:00").size());
    }

    @Test
    public void remindersFeedbackAndSyncInfo() {
        RemindDao reminds = RemindDao.getInstance(context);
        for (int id = 1; id <= 2; id++) {
            RemindeWeightTimeInfo info = new RemindeWeightTimeInfo();
            info.setId(id);
            info.setAccount_id(7);
            // Builds 07:00 for id 1 and 08:00 for id 2; update is expected to insert rows that do
            // not exist yet.
            info.setRemind_time("0" + (6 + id) + ":00");
            reminds.update(info);
        }
        assertEquals(2, reminds.queryReminds(7).size());
        assertEquals("08:00", reminds.getById(2).getRemind_time());
        // Reminders are scoped by account, so another account sees none.
        assertTrue(reminds.queryReminds(8).isEmpty());

        FeedbackDao feedbacks = FeedbackDao.getInstance(context);
        FeedbackEntity older = new FeedbackEntity(), newer = new FeedbackEntity();
        older.setId(11);
        older.setAccount_id(7);
        older.setTs(1000L);
        newer.setId(12);
        newer.setAccount_id(7);
        newer.setTs(2000L);
        feedbacks.saveFeedbacks(Arrays.asList(older, newer));
        // Feedback comes back by descending timestamp, so id 12 with ts 2000 comes before id 11.
        assertEquals(12, feedbacks.getFeedbacks(7).get(0).getId());
        assertNotNull(feedbacks.getFeedback(7, 11));
        // The lookup needs both account and id to match.
        assertNull(feedbacks.getFeedback(8, 11));

        SyncDataInfo sync = new SyncDataInfo();
        sync.setAccount_id(7);
        sync.setRole_id(1);
        sync.setMtype(DataType.WEIGHT.getType());
        sync.setLastsync(1234L);
        SyncInfoDao.getInstance(context).save(sync);
        // Sync info is keyed by account, role and data type, so a different role finds nothing.
        assertEquals(1234L, SyncInfoDao.getInstance(context).find(7, 1, DataType.WEIGHT.getType()).getLastsync());
        assertNull(SyncInfoDao.getInstance(context).find(7, 2, DataType.WEIGHT.getType()));
    }
}
