/*
 * Shows one blood pressure record passed in the intent: its time, systolic, diastolic and hb
 * values, and a level hint computed from systolic and diastolic. The arrows, or the left and right
 * actions, step through records. The left side moves to a newer record, taken from the local store
 * or else from the record manager. The right side moves to an older record from the local store
 * only. Each step replaces record and redraws every view through refreshViews, and a toast says so
 * when no further record exists.
 */
package com.solbevio.btcontrol.bloodpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.ActivityHelper;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.BloodPressureDao;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.HealthLevelUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class BloodPressureDetalisActivity extends CommonActivity {

    /**
     * Record currently shown; every navigation step reads it and replaces it, so it must be
     * non-null whenever refreshViews runs.
     */
    private BPressEntity record;
    private CustomTextView timeView;
    private CustomTextView sysView;
    private CustomTextView diaView;
    private CustomTextView hbView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView normalButton;
    private CustomTextView levelView;
    private int levelIndex;

    private void refreshViews() {
        // The stored time has seconds and the display drops them, so a time part of 08:30:15 is
        // shown as 08:30.
        timeView.setText(DateUtil.convertFormat(record.getMeasure_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        sysView.setText(record.getSys() + "");
        diaView.setText(record.getDia() + "");
        hbView.setText(record.getHb() + "");
        // The level comes from systolic and diastolic together, and the same index then selects
        // the hint text.
        levelIndex = HealthLevelUtil.getBloodPressureLevel(record.getSys(),record.getDia());
        levelView.setText(HealthLevelUtil.getBloodPressureHint(this,levelIndex));
    }

    /**
     * Steps to a newer record from the local store; only when none is found is the record manager asked,
     * and the first entry of its result becomes the current record if it is newer.
     */
    private void loadPreviousRecord() {
        BPressEntity entity = BloodPressureDao.getInstance(this).findNewer(record);
        if (entity == null) {
            // Nothing stored locally, ask the server for the record
            HomeRecordManager.getInstance(this).queryByType(record.getAccount_id(), record.getRole_id(),
                    DateUtil.parseTime(record.getMeasure_time()), DataType.BP.getType(),
                    new ApiHttpClient.Callback() {

                        @Override
                        public void onResult(Object result) {
                            if (result != null) {
                                ArrayList list = (ArrayList) result;
                                // Measure times are strings in yyyy-MM-dd HH:mm:ss form, whose
                                // fixed-width zero-padded fields make string order match time
                                // order. So compareTo > 0 means the server's first entry is later
                                // than the shown record; an equal or older entry counts as no
                                // newer data.
                                if (list != null && list.size() > 0 && ((BPressEntity) list.get(0)).getMeasure_time().compareTo(record.getMeasure_time()) > 0) {
                                    record = (BPressEntity) list.get(0);
                                    refreshViews();
                                } else {
                                    showToast(R.string.reportLastData);
                                }
                            } else {
                                showToast(R.string.reportLastData);
                            }
                        }

                        @Override
                        public void onProgress(String msg, int progress) {
                        }
                    });
            // Return here because the record is replaced, if at all, inside the callback once the
            // query answers.
            return;
        }
        record = entity;
        refreshViews();
    }

    private void loadNextRecord() {
        // Only the local store is searched for an older record; with none, a toast says this is
        // the earliest data.
        BPressEntity entity = BloodPressureDao.getInstance(this).findOlder(record);
        if (entity == null) {
            showToast(R.string.reportEarlyData);
            return;
        }
        record = entity;
        refreshViews();
    }


    @Override
    public void onLeftAction() {
        // When ScreenUtils.isWithinInterval(500L) reports true, the action is ignored and the
        // shown record stays as it is.
        if (ScreenUtils.isWithinInterval(500L)) return;
        loadPreviousRecord();
    }


    @Override
    public void onRightAction() {
        if (ScreenUtils.isWithinInterval(500L)) return;
        loadNextRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record arrives as a Parcelable extra under "PutBase"; refreshViews at the end of
        // onCreate dereferences it, so the caller must supply it.
        record = (BPressEntity) getIntent().getParcelableExtra("PutBase");
        setContentSubViewWithSwitch(R.layout.activity_bloodpressure_detalis, getResources().getColor(R.color.bloodpressure_color), AccountManager.getInstance(this).getCurrentRole().getNickname(), true);
        setHelper(new ActivityHelper(this));

        timeView = (CustomTextView) findViewById(R.id.gloodpress_detalis_time);
        sysView = (CustomTextView) findViewById(R.id.gloodpress_detalis_sys_value);
        diaView = (CustomTextView) findViewById(R.id.gloodpress_detalis_dia_value);
        hbView = (CustomTextView) findViewById(R.id.gloodpress_detalis_hb_value);
        leftArrow = (ImageView) findViewById(R.id.gloodpress_detalis_Left);
        rightArrow = (ImageView) findViewById(R.id.gloodpress_detalis_right);
        normalButton = (TextView) findViewById(R.id.normalBto);
        levelView = (CustomTextView) findViewById(R.id.bPressLevelText);


        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        normalButton.setOnClickListener(this);

        // Every view is looked up before this first fill, because refreshViews writes to each of
        // them.
        refreshViews();
    }


    @Override
    protected void onOtherClick(View v) {
        // Arrow clicks step through records like the left and right actions, but without the 500
        // ms interval check; the normal button opens the category list.
        if (v == leftArrow) {
            loadPreviousRecord();
        } else if (v == rightArrow) {
            loadNextRecord();
        } else if (v == normalButton) {
            startActivity(new Intent(this, BloodPressureClassifyActivity.class));
        }
    }
}
