/*
 * Lists the account's weighings that have no role and lets the user tick some, then either delete
 * them or assign them to the current role. load fills the adapter with row objects and maps each
 * row back to its stored record. A button click walks the adapter's ticked rows through that map
 * and then drops them from the list.
 */
package com.solbevio.btcontrol.bluettooth;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solbevio.btcontrol.adapter.WeightRecordAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTmpEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/** Weighings the scale delivered that no role was matched to (role 0): tick them, then give them to the current role or delete them. */
public class WeightMatchingActivity extends CommonActivity {
    private WeightRecordAdapter adapter;
    /**
     * Keyed by the row objects themselves, so each row finds its own record even when two rows
     * hold the same values.
     */
    private final Map<WeightTmpEntity, WeightEntity> records = new IdentityHashMap<>();
    private View assignButton, deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_weight_matching, R.string.weightMatchingTitle);
        RecyclerView list = (RecyclerView) findViewById(R.id.matching_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WeightRecordAdapter(this);
        list.setAdapter(adapter);
        ((CheckBox) findViewById(R.id.matching_all)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The select-all box ticks or unticks every row of the adapter.
                adapter.setAllChecked(checked);
            }
        });
        assignButton = findViewById(R.id.matching_assign);
        deleteButton = findViewById(R.id.matching_delete);
        assignButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        load();
    }

    private void load() {
        // Emptied first, so no row from an earlier load still maps to a record.
        records.clear();
        ArrayList<WeightTmpEntity> rows = new ArrayList<>();
        int accountId = AccountManager.getInstance(this).getAccount().getId();
        for (PutBase p : WeightDataStore.getInstance(this).query(accountId, 0, 1000, "9999")) {
            WeightEntity w = (WeightEntity) p;
            WeightTmpEntity row = new WeightTmpEntity();
            row.setId(w.getId());
            // The row's time is the weighing time, or the measure time when the record has none.
            row.setWeight_time(w.getWeight_time() != null ? w.getWeight_time() : w.getMeasure_time());
            row.setWeight(w.getWeight());
            row.setScaleweight(w.getScaleweight());
            row.setScaleproperty(w.getScaleproperty());
            records.put(row, w);
            rows.add(row);
        }
        adapter.setRecords(rows);
    }

    @Override
    protected void onOtherClick(View v) {
        // A click on any other view is ignored.
        if (v != assignButton && v != deleteButton) return;
        // Fetched once, so every ticked record goes to the role that was current at the click.
        RoleInfo role = AccountManager.getInstance(this).getCurrentRole();
        HomeRecordManager manager = HomeRecordManager.getInstance(this);
        for (WeightTmpEntity row : adapter.getSelected()) {
            WeightEntity w = records.get(row);
            if (v == deleteButton) {
                manager.deleteRecord(w);
                continue;
            }
            // The record is removed from the store before matchRole rewrites its account, role and
            // role data, and is then saved and uploaded again as that role's record.
            WeightDataStore.getInstance(this).removeRecord(w);
            WeighDataParser.getInstance(this).matchRole(w, role);
            manager.saveRecord(w);
            manager.uploadRecord(w);
        }
        // The handled rows leave the list; the map keeps its entries until the next load clears
        // it.
        adapter.removeSelected();
    }
}
