/*
 * Shows one glucose reading and lets the user step to newer or older readings. The starting
 * reading comes from the "PutBase" intent extra. refreshView redraws the time, value, reference
 * range and level hint from glucoseEntity, then animates an indicator along a bar. loadLastData
 * and loadEarlyData replace glucoseEntity with a neighbouring reading and call refreshView again.
 * glucoseEntity, level, lowLimit and highLimit are set in refreshView and read later by its
 * delayed runnable.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.ActivityHelper;
import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.HealthLevelUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.code.code.database.BloodGlucoseDao;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class BloodGlucoseDetalisActivity extends CommonActivity {

    public static final String TAG = BloodGlucoseDetalisActivity.class.getSimpleName();

    private BGlucoseEntity glucoseEntity;

    private CustomTextView timeText;
    private CustomTextView valueText;

    private ImageView leftArrow;
    private ImageView rightArrow;

    private TextView normalButton;

    private CustomTextView levelText;
    private CustomTextView value1Text;
    private CustomTextView value2Text;
    private LinearLayout indicatorLayout;
    private ImageView indicator;
    private int level;
    private float lowLimit;
    private float highLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: callers must put a BGlucoseEntity under "PutBase", because refreshView
        // reads it without a null check.
        glucoseEntity = getIntent().getParcelableExtra("PutBase");
        setContentSubViewWithSwitch(R.layout.activity_bloodglucose_detalis, getResources().getColor(R.color.bloodglucose_level1), AccountManager.getInstance(this).getCurrentRole().getNickname(), true);
        setHelper(new ActivityHelper(this));

        normalButton = (TextView)findViewById(R.id.normalBto);

        timeText = (CustomTextView) findViewById(R.id.bloodgluecose_detalis_time);
        valueText = (CustomTextView) findViewById(R.id.bloodgluecose_detalis_value);

        leftArrow = (ImageView) findViewById(R.id.bloodgluecose_detalis_Left);
        rightArrow = (ImageView) findViewById(R.id.bloodgluecose_detalis_right);
        normalButton = (TextView) findViewById(R.id.normalBto);
        levelText = (CustomTextView) findViewById(R.id.bglucoseLevelText);
        value1Text = (CustomTextView) findViewById(R.id.value1);
        value2Text = (CustomTextView) findViewById(R.id.value2);
        indicatorLayout = (LinearLayout)findViewById(R.id.zhishiLayout);
        indicator = (ImageView)findViewById(R.id.zhishi);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);

        refreshView();
    }

    private void refreshView() {
        // Drops the seconds from the stored timestamp and appends the type label. description is
        // 1-based, so description 1 picks element 0 of BGlucoseType.create().
        timeText.setText(DateUtil.convertFormat(glucoseEntity.getMeasure_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
                + "  " + BGlucoseEntity.BGlucoseType.create().get(glucoseEntity.getDescription() - 1));

        valueText.setText(glucoseEntity.getBsl() + "");
        // Only description 1 is treated as fasting; every other description uses the post-meal
        // range and level function.
        boolean isHunger = glucoseEntity.getDescription() == 1;
        if (isHunger) {
            // fasting reference range
            lowLimit = 3.9F;
            highLimit = 6.1F;
            level = HealthLevelUtil.getFastingGlucoseLevel(glucoseEntity.getBsl());
        }else {
            // post-meal reference range
            lowLimit = 6.7F;
            highLimit = 9.4F;
            level = HealthLevelUtil.getPostprandialGlucoseLevel(glucoseEntity.getBsl());
        }
        value1Text.setText(lowLimit + "");
        value2Text.setText(highLimit + "");
        levelText.setText(HealthLevelUtil.getGlucoseLevelHint(this, level));
        // The indicator offset is worked out 100 ms later on the main thread. It uses the bar's
        // edges as they are at that moment and the level and limits stored just above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int right = indicatorLayout.getRight();
                int left = indicatorLayout.getLeft();
                // right - left is the bar width in pixels, which getGlucoseScore turns into an
                // offset for this value and level.
                int result = HealthLevelUtil.getGlucoseScore(right - left, lowLimit, highLimit, glucoseEntity.getBsl(), level);
                // keep the indicator inside the bar
                if (result > right - left - indicator.getWidth()) {
                    result = right - left - indicator.getWidth();
                }
                LogUtil.e(TAG, "result = " + result);
                // Starts from 0 each time, so on every refresh the indicator slides in from the
                // bar's left edge.
                ObjectAnimator.ofFloat(indicator, "translationX", 0f, result).start();
            }
        }, 100);
    }

    /**
     * Moves to a newer reading. It tries the local database first and, if that has nothing,
     * queries records by account, role, measure time and BSL type. Only then does it accept the
     * first result.
     */
    private void loadLastData(){
        BGlucoseEntity tem = BloodGlucoseDao.getInstance(this).findNewer(glucoseEntity);
        if (tem == null){
            HomeRecordManager.getInstance(this).queryByType(glucoseEntity.getAccount_id(), glucoseEntity.getRole_id(), DateUtil.parseTime(glucoseEntity.getMeasure_time()), DataType.BSL.getType(),
                    new ApiHttpClient.Callback() {
                        @Override
                        public void onResult(Object obj) {
                            if (obj != null) {
                                ArrayList<BGlucoseEntity> datas = (ArrayList<BGlucoseEntity>) obj;
                                // Accepted only if strictly later than the current reading.
                                // Measure times are compared as strings, which matches time order
                                // for the fixed "yyyy-MM-dd HH:mm:ss" format.
                                if (datas != null && datas.size() > 0 && datas.get(0).getMeasure_time().compareTo(glucoseEntity.getMeasure_time()) > 0) {
                                    glucoseEntity = datas.get(0);
                                    refreshView();
                                } else {
                                    showToast(R.string.reportLastData);
                                }
                            } else {
                                showToast(R.string.reportLastData);
                            }

                        }

                        @Override
                        public void onProgress(String message, int progress) {

                        }
                    });
        }else{
            glucoseEntity = tem;
            refreshView();
        }

    }

    /**
     * Older readings come only from the local database; there is no remote lookup, so the toast
     * appears as soon as the database has none.
     */
    private void loadEarlyData(){
        BGlucoseEntity tem = BloodGlucoseDao.getInstance(this).findOlder(glucoseEntity);
        if (tem == null){
            showToast(R.string.reportEarlyData);
        }else {
            glucoseEntity = tem;
            refreshView();
        }
    }

    @Override
    public void onLeftAction() {
        // Skipped when ScreenUtils.isWithinInterval(500) reports a recent call. The arrow taps in
        // onOtherClick have no such check.
        if (!ScreenUtils.isWithinInterval(500)) {
            loadLastData();
        }
    }

    @Override
    public void onRightAction() {
        if (!ScreenUtils.isWithinInterval(500)) {
            loadEarlyData();
        }
    }

    /**
     * The left arrow moves to a newer reading, the right arrow to an older one, and the normal
     * button opens the help list.
     */
    @Override
    protected void onOtherClick(View view) {
        if (view == leftArrow){
            loadLastData();
        }else if (view == rightArrow){
            loadEarlyData();
        }else if (view == normalButton){
            startActivity(new Intent(this, BGlucoseClassifyActivity.class));
        }
    }
}
