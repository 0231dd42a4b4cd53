/*
 * Shows the main account's three weight reminders as rows, each with a time, a repeat label and an
 * on/off switch. onCreate stores the context and builds the views, which loads the reminders from
 * RemindDao and binds one row per slot. Flipping a switch updates the slot's open flag and alarm,
 * saves the slot and uploads the account's full list. Tapping a row records which slot was tapped
 * and opens RemindTimeActivity, whose result replaces that slot's reminder the same way. The three
 * slot fields and selectedIndex are the state these paths share.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.AlarmHelper;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.database.RemindDao;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.button.SwitchButton;

import java.util.ArrayList;

/**
 * Manages exactly three weight reminders for the main account, stored locally and uploaded on
 * switch changes and edits.
 */
public class RemindWeightActivity extends CommonActivity implements SwitchButton.OnChangedListener {

    /**
     * Slot (0 to 2) of the last tapped row; onOtherClick sets it before the editor opens, and
     * addReminder reads it when the result returns.
     */
    private int selectedIndex = 0;

    private ArrayList<RemindeWeightTimeInfo> remindList;

    /**
     * Current reminder for each row; addReminder swaps in a new object, which later switch changes
     * then modify.
     */
    private RemindeWeightTimeInfo firstRemind;
    private RemindeWeightTimeInfo secondRemind;
    private RemindeWeightTimeInfo thirdRemind;

    /**
     * Set to this in onCreate before initViews runs, and passed to every AlarmHelper call.
     */
    private Context context;

    private RemindViews views;

    private RemindDao remindStore;

    private ArrayList<RemindeWeightTimeInfo> updatedList;

    private HttpsHelper httpsHelper;

    private class RemindViews {

        RelativeLayout item1Layout;
        RelativeLayout item2Layout;
        RelativeLayout item3Layout;

        TextView time1;
        TextView time2;
        TextView time3;

        TextView state1;
        TextView state2;
        TextView state3;

        SwitchButton switch1;
        SwitchButton switch2;
        SwitchButton switch3;
    }

    private void initViews() {
        remindStore = RemindDao.getInstance(this);
        views = new RemindViews();
        views.item1Layout = (RelativeLayout) findViewById(R.id.remind_weight_item_1);
        views.item2Layout = (RelativeLayout) findViewById(R.id.remind_weight_item_2);
        views.item3Layout = (RelativeLayout) findViewById(R.id.remind_weight_item_3);
        views.time1 = (TextView) findViewById(R.id.remind_weight_time_1);
        views.time2 = (TextView) findViewById(R.id.remind_weight_time_2);
        views.time3 = (TextView) findViewById(R.id.remind_weight_time_3);
        views.state1 = (TextView) findViewById(R.id.remind_weight_state_1);
        views.state2 = (TextView) findViewById(R.id.remind_weight_state_2);
        views.state3 = (TextView) findViewById(R.id.remind_weight_state_3);
        views.switch1 = (SwitchButton) findViewById(R.id.remind_weight_switch_1);
        views.switch2 = (SwitchButton) findViewById(R.id.remind_weight_switch_2);
        views.switch3 = (SwitchButton) findViewById(R.id.remind_weight_switch_3);
        views.item1Layout.setOnClickListener(this);
        views.item2Layout.setOnClickListener(this);
        views.item3Layout.setOnClickListener(this);
        views.switch1.setOnChangedListener(this);
        views.switch2.setOnChangedListener(this);
        views.switch3.setOnChangedListener(this);
        httpsHelper = HttpsHelper.getInstance(RemindWeightActivity.this);
        loadReminders();
    }

    /**
     * Reads positions 0, 1 and 2 whenever the stored list is non-empty, so it relies on the store
     * holding three reminders for the account. An empty list leaves the rows and slot fields
     * unset.
     */
    private void loadReminders() {
        remindList = remindStore.queryReminds(AccountManager.getInstance(this).getMainAccount().getId());
        if (remindList.size() != 0) {
            firstRemind = remindList.get(0);
            secondRemind = remindList.get(1);
            thirdRemind = remindList.get(2);
            bindRemindItem(firstRemind, views.time1, views.state1, views.switch1, views.item1Layout);
            bindRemindItem(secondRemind, views.time2, views.state2, views.switch2, views.item2Layout);
            bindRemindItem(thirdRemind, views.time3, views.state3, views.switch3, views.item3Layout);
        }
    }

    @Override
    public void onChanged(SwitchButton v, boolean checkState) {
        RemindeWeightTimeInfo changed;
        if (v == views.switch1) {
            // Cancels any alarm under this reminder's id, then sets it again from the once flag
            // and the reminder time.
            if (checkState) {
                firstRemind.setIs_open(1);
                AlarmHelper.cancelAlarm(context, firstRemind.getId());
                AlarmHelper.setAlarm(context, firstRemind.getId(), firstRemind.getOnce_open(), firstRemind.getRemind_time());
            } else {
                firstRemind.setIs_open(0);
                AlarmHelper.cancelAlarm(context, firstRemind.getId());
            }
            changed = firstRemind;
            // Passing null for the switch rebinds text and background only; the switch that fired
            // already shows its state.
            bindRemindItem(firstRemind, views.time1, views.state1, null, views.item1Layout);
        } else if (v == views.switch2) {
            if (checkState) {
                secondRemind.setIs_open(1);
                AlarmHelper.cancelAlarm(context, secondRemind.getId());
                AlarmHelper.setAlarm(context, secondRemind.getId(), secondRemind.getOnce_open(), secondRemind.getRemind_time());
            } else {
                secondRemind.setIs_open(0);
                AlarmHelper.cancelAlarm(context, secondRemind.getId());
            }
            changed = secondRemind;
            bindRemindItem(secondRemind, views.time2, views.state2, null, views.item2Layout);
        } else if (v == views.switch3) {
            if (checkState) {
                thirdRemind.setIs_open(1);
                AlarmHelper.cancelAlarm(context, thirdRemind.getId());
                AlarmHelper.setAlarm(context, thirdRemind.getId(), thirdRemind.getOnce_open(), thirdRemind.getRemind_time());
            } else {
                thirdRemind.setIs_open(0);
                AlarmHelper.cancelAlarm(context, thirdRemind.getId());
            }
            changed = thirdRemind;
            bindRemindItem(thirdRemind, views.time3, views.state3, null, views.item3Layout);
        } else {
            changed = null;
        }

        // Saves the switched slot before uploading, because uploadReminders reads the list back
        // from the store.
        remindStore.update(changed);

        uploadReminders();
    }

    /** Uploads the full reminder list of the account after a local change. */
    private void uploadReminders() {
        updatedList = remindStore.queryReminds(AccountManager.getInstance(this).getMainAccount().getId());
        // The callback does nothing with the result or the progress, so the screen does not change
        // after an upload.
        httpsHelper.uploadRemindTimes(updatedList, new ApiHttpClient.Callback() {
            @Override
            public void onResult(Object obj) {
            }

            @Override
            public void onProgress(String url, int progress) {
            }
        });
    }

    /**
     * Builds a new, enabled reminder from the editor's time and label, with repeat flags taken
     * from the label. justOne sets the once flag, everyDay sets all seven days, and monToFri sets
     * Monday to Friday; any other label sets none of them.
     */
    public void addReminder(String time, String state) {
        RemindeWeightTimeInfo info = new RemindeWeightTimeInfo();
        info.setAccount_id(AccountManager.getInstance(this).getMainAccount().getId());
        info.setRemind_time(time);
        info.setIs_open(1);
        if (state.equals(getString(R.string.justOne))) {
            info.setOnce_open(1);
        } else if (state.equals(getString(R.string.everyDay))) {
            info.setMon_open(1);
            info.setTue_open(1);
            info.setWed_open(1);
            info.setThu_open(1);
            info.setFri_open(1);
            info.setSat_open(1);
            info.setSun_open(1);
        } else if (state.equals(getString(R.string.monToFri))) {
            info.setMon_open(1);
            info.setTue_open(1);
            info.setWed_open(1);
            info.setThu_open(1);
            info.setFri_open(1);
        }
        // The new object takes the id of the slot it replaces, so the save and the alarm calls
        // below address that slot's existing reminder.
        switch (selectedIndex) {
            case 0:
                info.setId(firstRemind.getId());
                firstRemind = info;
                bindRemindItem(info, views.time1, views.state1, views.switch1, views.item1Layout);
                break;
            case 1:
                info.setId(secondRemind.getId());
                secondRemind = info;
                bindRemindItem(info, views.time2, views.state2, views.switch2, views.item2Layout);
                break;
            case 2:
                info.setId(thirdRemind.getId());
                thirdRemind = info;
                bindRemindItem(info, views.time3, views.state3, views.switch3, views.item3Layout);
                break;
        }
        // As onChanged does for a switched-on slot: save, set the alarm again and upload the list.
        remindStore.update(info);
        AlarmHelper.cancelAlarm(context, info.getId());
        AlarmHelper.setAlarm(context, info.getId(), info.getOnce_open(), info.getRemind_time());
        uploadReminders();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the data is checked. RemindTimeActivity attaches data only when the user confirms,
        // so backing out returns null here and changes nothing; resultCode and requestCode are not
        // read.
        if (data != null) {
            String time1 = data.getStringExtra("time");
            String state1 = data.getStringExtra("state");
            addReminder(time1, state1);
        }
    }

    /**
     * Adds nothing; rows are bound in onCreate and after each change, not when the user returns to
     * the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_remind_weight, R.string.settingWeightTip);
        context = this;
        initViews();
    }

    /**
     * Called with a null bt from onChanged, and with the row's switch when loading or after an
     * edit.
     */
    private void bindRemindItem(RemindeWeightTimeInfo info, TextView time, TextView state, SwitchButton bt, RelativeLayout rl) {
        StringBuilder sb = new StringBuilder();
        time.setText(info.getRemind_time());
        if (info.getIs_open() == 0) {
            if (bt != null)
                bt.setChecked(false);
            state.setText(getString(R.string.close));
            // Closed rows are light grey; -1 below is opaque white.
            rl.setBackgroundColor(0xfff0f0f5);
        } else {
            if (bt != null)
                bt.setChecked(true);
            rl.setBackgroundColor(-1);
            // Picks the label in this order: once flag, then Saturday, then Monday without
            // Saturday. A reminder from addReminder's everyDay case shows everyDay, and its
            // monToFri case shows monToFri when Saturday is 0. With none of these flags, the label
            // is just empty.
            if (info.getOnce_open() == 1) {
                sb.append(" ").append(getString(R.string.justOne));
            } else if (info.getSat_open() == 1) {
                sb.append(" ").append(getString(R.string.everyDay));
            } else if (info.getMon_open() == 1 && info.getSat_open() == 0) {
                sb.append(" ").append(getString(R.string.monToFri));
            }
            state.setText(sb.toString());
        }
    }

    @Override
    public void onOtherClick(View v) {
        // Defaults used if the click comes from none of the three rows.
        String time = "00:00";
        String state = getString(R.string.justOne);
        if (v == views.item1Layout) {
            selectedIndex = 0;
            time = views.time1.getText().toString();
            state = views.state1.getText().toString();
        } else if (v == views.item2Layout) {
            selectedIndex = 1;
            time = views.time2.getText().toString();
            state = views.state2.getText().toString();
        } else if (v == views.item3Layout) {
            selectedIndex = 2;
            time = views.time3.getText().toString();
            state = views.state3.getText().toString();
        }

        // A row whose label is empty opens the editor with justOne marked. A closed row passes the
        // close label, which matches no option there, so the user must pick one before confirming.
        if (state.length() == 0) state = getString(R.string.justOne);
        openRemindEditor(time, state);
    }

    private void openRemindEditor(String time, String state) {
        Intent intent = new Intent(RemindWeightActivity.this, RemindTimeActivity.class);
        // REORDER_TO_FRONT brings an existing RemindTimeActivity forward instead of stacking
        // another. Request code 0 is the only one used, and onActivityResult does not check it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("time", time);
        intent.putExtra("state", state);
        startActivityForResult(intent, 0);
    }
}
