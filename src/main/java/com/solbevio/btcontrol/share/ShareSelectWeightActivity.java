/*
 * Picker for a before and an after weight record. A calendar lists the days that have weight data;
 * choosing a day loads that day's records, sorted by MeasureTimeComparator, into a single-row grid
 * inside a horizontal scroll view. Tapping a record assigns it to the active side, which
 * isAfterSelected tracks and the beforeLayout/afterLayout taps switch. The starting pair and the
 * selectSingle flag come from the intent; sureImg checks the pair and returns it as
 * "beforeWeight"/"afterWeight" extras with RESULT_OK.
 */
package com.solbevio.btcontrol.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.adapter.TrendDayDecorator;
import com.solbevio.btcontrol.adapter.WeightListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.trend.WeightDataLoader;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.MeasureTimeComparator;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.timessquare.CalendarPickerView;
import com.solbevio.community.actions.Animations;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ShareSelectWeightActivity extends SimpleActivity implements AdapterView.OnItemClickListener, CalendarPickerView.h {

    @BindView(R.id.closeImg)
    ImageView closeImg;
    @BindView(R.id.sureImg)
    ImageView sureImg;
    @BindView(R.id.beforeData)
    TextView beforeData;
    @BindView(R.id.beforeWeightValue)
    TextView beforeWeightValue;
    @BindView(R.id.beforeTag)
    View beforeTag;
    @BindView(R.id.beforeLayout)
    LinearLayout beforeLayout;
    @BindView(R.id.afterData)
    TextView afterData;
    @BindView(R.id.afterWeight1Value)
    TextView afterWeight1Value;
    @BindView(R.id.afterTag)
    View afterTag;
    @BindView(R.id.afterLayout)
    LinearLayout afterLayout;
    @BindView(R.id.weightText)
    TextView weightText;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.scrollview)
    HorizontalScrollView scrollview;
    @BindView(R.id.calendarView)
    CalendarPickerView calendarView;
    @BindView(R.id.bottomImg)
    ImageView bottomImg;

    /**
     * False means grid taps fill beforeWeight and the before panel is highlighted; true means they
     * fill afterWeight.
     */
    private boolean isAfterSelected = false;
    private WeightEntity beforeWeight;
    private WeightEntity afterWeight;
    private WeightDataLoader dataLoader;
    /**
     * Records of the day currently shown; onItemClick indexes into it, so it must be the same list
     * the grid adapter was built from.
     */
    private List<WeightEntity> weightList;
    private WeightListAdapter gridAdapter;
    /**
     * When true, the confirm button accepts a pair with only one side set; otherwise both sides
     * are required.
     */
    private boolean singleSelect = false;

    /**
     * Lays out all records in one row of fixed-width cells converted from dp to pixels, e.g. 3
     * records at density 2 give 3*60*2 + 2*5*2 = 380 px wide, 120 px columns and 10 px spacing.
     */
    private void setupGrid(List<WeightEntity> list) {
        int count = list.size();

        int cellWidth = 60;
        int dimens = 5;
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (count * cellWidth * density + (count - 1) * dimens * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (cellWidth * density));
        // Without NO_STRETCH the columns could be widened and no longer match the width computed
        // above.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(count);
        gridView.setHorizontalSpacing((int) (dimens * density));

        gridAdapter = new WeightListAdapter(this, list);
        gridView.setAdapter(gridAdapter);

        // Marks the current pair in the fresh adapter before the grid is shown.
        refreshSelection();

        scrollGridToEnd();

        gridView.setOnItemClickListener(this);
    }

    /**
     * The calendar runs from the first date returned by getWeightDates up to now, so that list
     * must not be empty; the opener checks this before starting this activity.
     */
    private void setupCalendar(Date selectedDate) {
        weightText.setText(getString(R.string.reportWeight, WeightFormatter.getWeightUnit(this)));

        List<Date> list = dataLoader.getWeightDates();
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(list.get(0));
        Calendar endCal = Calendar.getInstance();
        calendarView.setCustomDayView(new TrendDayDecorator());
        calendarView.a(startCal.getTime(), endCal.getTime(), list, selectedDate).a(CalendarPickerView.SelectionMode.SINGLE);
        // When no before record came in, endCal's time (the moment of this call) is used instead
        // of a selected date.
        calendarView.a(selectedDate == null ? endCal.getTime() : selectedDate);
        calendarView.setOnDateSelectedListener(this);
    }

    /**
     * Scrolls so the rightmost, most recent record is visible.
     */
    private void scrollGridToEnd() {
        //稍作延迟后将网格滚动到最右端
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    // Example: grid measured at 380 px in a 300 px viewport gives a scroll of 80;
                    // a grid narrower than the viewport gives a negative value, clamped to 0.
                    int scrollWidth = gridView.getMeasuredWidth() - scrollview.getWidth();
                    if (scrollWidth < 0) {
                        scrollWidth = 0;
                    }
                    scrollview.scrollTo(scrollWidth, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Enables the text of the active side, shows its tag and hides the other's; INVISIBLE rather
     * than GONE keeps the panels from shifting.
     */
    public void updateSelectionState() {
        if (isAfterSelected) {
            afterData.setEnabled(true);
            afterWeight1Value.setEnabled(true);
            afterTag.setVisibility(View.VISIBLE);
            beforeData.setEnabled(false);
            beforeWeightValue.setEnabled(false);
            beforeTag.setVisibility(View.INVISIBLE);
        } else {
            afterData.setEnabled(false);
            afterWeight1Value.setEnabled(false);
            afterTag.setVisibility(View.INVISIBLE);
            beforeData.setEnabled(true);
            beforeWeightValue.setEnabled(true);
            beforeTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(Date date) {
        // The day is reduced to a "yyyy-MM-dd" key, and weightList is replaced before setupGrid so
        // later item clicks index the new list.
        weightList = dataLoader.getWeightsOfDay(DateUtil.formatTime(date.getTime(), "yyyy-MM-dd"));
        Collections.sort(weightList, new MeasureTimeComparator());
        setupGrid(weightList);
    }

    public void refreshSelection() {
        // The adapter gets the active side's record first and the other side's second, so the
        // order flips with isAfterSelected; before the first grid exists this does nothing.
        if (gridAdapter != null) gridAdapter.setSelected(isAfterSelected ? afterWeight : beforeWeight, isAfterSelected ? beforeWeight : afterWeight);
    }

    /**
     * Only non-null sides are written; a side still unset keeps whatever text the layout shows.
     */
    public void updateWeightTexts() {
        if (afterWeight != null) {
            afterData.setText(DateUtil.convertFormat(afterWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            afterWeight1Value.setText(afterWeight.getWeightText(this) + WeightFormatter.getWeightUnit(this));
        }
        if (beforeWeight != null) {
            beforeData.setText(DateUtil.convertFormat(beforeWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            beforeWeightValue.setText(beforeWeight.getWeightText(this) + WeightFormatter.getWeightUnit(this));
        }
    }

    @OnClick({R.id.closeImg, R.id.sureImg, R.id.beforeLayout, R.id.afterLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.solbevio.btcontrol.R.id.closeImg: {
                onFinish(view);
            }
            break;
            case com.solbevio.btcontrol.R.id.beforeLayout: {
                isAfterSelected = false;
                updateSelectionState();
                refreshSelection();
            }
            break;
            case com.solbevio.btcontrol.R.id.sureImg: {
                // In single mode one side is enough; the time order is checked only when both are
                // set.
                if (singleSelect) {
                    if (beforeWeight != null || afterWeight != null) {
                        if (beforeWeight != null && afterWeight != null) {
                            // A before record later than the after record is refused with a toast
                            // and the screen stays open; equal times pass.
                            if (DateUtil.parseTime(beforeWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss") > DateUtil.parseTime(afterWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss")) {
                                showToast(R.string.share_after_data_small);
                                return;
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("beforeWeight", beforeWeight);
                        intent.putExtra("afterWeight", afterWeight);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(R.string.share_data_not_full);
                    }
                } else {
                    // Outside single mode both sides are required and checked in the same way.
                    if (beforeWeight != null && afterWeight != null) {
                        if (DateUtil.parseTime(beforeWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss") > DateUtil.parseTime(afterWeight.getWeight_time(), "yyyy-MM-dd HH:mm:ss")) {
                            showToast(R.string.share_after_data_small);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("beforeWeight", beforeWeight);
                        intent.putExtra("afterWeight", afterWeight);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(R.string.share_data_not_full);
                    }
                }

            }
            break;
            case com.solbevio.btcontrol.R.id.afterLayout: {
                isAfterSelected = true;
                updateSelectionState();
                refreshSelection();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select_weight);
        ButterKnife.bind(this);

        dataLoader = new WeightDataLoader(this);
        // Either extra may be absent, leaving that side null.
        beforeWeight = getIntent().getParcelableExtra("beforeWeight");
        afterWeight = getIntent().getParcelableExtra("afterWeight");
        singleSelect = getIntent().getBooleanExtra("selectSingle", false);

        // Takes the date part before the space of the before record's timestamp, so the calendar
        // opens on that day and its records are loaded at once; without a before record the grid
        // stays empty until a day is chosen.
        Date selectedDate = beforeWeight == null ? null : new Date(DateUtil.parseTime(beforeWeight.getWeight_time().split(" ")[0], "yyyy-MM-dd"));
        setupCalendar(selectedDate);
        if (selectedDate != null) {
            a(selectedDate);
        }

        // isAfterSelected is still false here, so the before side starts as active.
        updateSelectionState();
        updateWeightTexts();
        Animations.breathe(bottomImg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the grid, which was built from this same list.
        WeightEntity item = weightList.get(position);
        if (isAfterSelected) {
            // One record cannot fill both sides: e.g. with before id 7 and the after side active,
            // tapping record 7 returns with nothing changed.
            if (beforeWeight == null || item.getId() != beforeWeight.getId()) {
                afterWeight = item;
            } else {
                return;
            }
        } else {
            if (afterWeight == null || item.getId() != afterWeight.getId()) {
                beforeWeight = item;
            } else {
                return;
            }
        }

        // Redraws the grid marks and the panel texts only after an assignment actually happened.
        refreshSelection();
        updateWeightTexts();
    }
}
