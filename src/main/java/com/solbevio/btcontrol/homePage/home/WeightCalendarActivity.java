/*
 * Shows a calendar of the account's weight records from the date of the first loaded record
 * through today, in a full-screen activity that fades in and out. onCreate binds the views and
 * calls loadWeightCalendar, which loads the weights, works out the start date and hands the date
 * range and a per-date map from WeightCalendarUtil to the calendar view. Tapping the content area
 * or pressing back closes it with a fade-out.
 */
package com.solbevio.btcontrol.homePage.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.adapter.CalendarDayView;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.trend.WeightDataLoader;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.WeightCalendarUtil;
import com.solbevio.code.model.WeightCalendarHelp;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WeightCalendarActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = WeightCalendarActivity.class.getSimpleName();

    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private CalendarPickerView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_weight_calendar_layout);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        // Top padding equal to the status bar height keeps the title below the status bar; the
        // bottom padding is a fixed 6.
        titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 6);

        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        calendarView = (CalendarPickerView) findViewById(R.id.calendarView);

        // The content area acts as a dismiss target: any tap on it closes the screen.
        contentLayout.setOnClickListener(this);


        loadWeightCalendar();
    }

    private void loadWeightCalendar() {
        // 最早的体重数据
        WeightDataLoader weightDataLoader = new WeightDataLoader(this);
        List<WeightEntity> weightEntityList = weightDataLoader.loadWeights();
        Date startDate;
        // With no records the range starts today, so the calendar shows only the current day up to
        // now.
        if (weightEntityList == null || weightEntityList.size() == 0) {
            startDate = new Date(System.currentTimeMillis());
        } else {
            // The first list entry's weight_time is parsed with the pattern yyyy-MM-dd to give the
            // start day.
            startDate = new Date(DateUtil.parseTime(weightEntityList.get(0).getWeight_time(), "yyyy-MM-dd"));
        }

        HashMap<Date, WeightCalendarHelp> weightCalendarWrapperHashMap =
                WeightCalendarUtil.buildCalendarMap(this, weightEntityList);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        // Calendar.getInstance() holds the current time, so the range ends now.
        final Calendar endCalendar = Calendar.getInstance();

        calendarView.setCustomDayView(new CalendarDayView());
        calendarView.a(startCalendar.getTime(), endCalendar.getTime(), weightCalendarWrapperHashMap);
        calendarView.a(endCalendar.getTime());
        calendarView.setCellClickInterceptor(new CalendarPickerView.a() {
            @Override
            public boolean a(Date date) {
                return true;
            }
        });

    }

    /**
     * finish is followed by a zero-enter, alpha_out exit transition so the screen fades out,
     * matching the alpha_in used when HomeFragment opens it.
     */
    public void close() {
        finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    @Override
    public void onClick(View view) {
        close();
    }
}
