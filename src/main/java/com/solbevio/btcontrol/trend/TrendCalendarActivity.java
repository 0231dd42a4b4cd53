/*
 * Shows the data days in a CalendarPickerView that spans the first to the last of them, and routes
 * taps to pickWeek. It finishes with the picked week when that week holds data.
 */
package com.solbevio.btcontrol.trend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks the week the trend chart shows. Input "haveDatas": the chart's days (midnight, oldest
 * first). Tapping a day returns the Monday-to-Sunday week around it: "allSelectDate" holds its
 * seven days and "selectDate" the chart days inside it. Weeks without data cannot be picked.
 */
public class TrendCalendarActivity extends Activity {
    private ArrayList<Date> haveDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_calendar);
        haveDatas = (ArrayList<Date>) getIntent().getSerializableExtra("haveDatas");
        if (haveDatas == null) haveDatas = new ArrayList<>();
        CalendarPickerView calendarView = (CalendarPickerView) findViewById(R.id.calendarView);
        // With no data both ends are today, so the calendar still has a range.
        Date last = haveDatas.isEmpty() ? new Date() : haveDatas.get(haveDatas.size() - 1);
        Date first = haveDatas.isEmpty() ? last : haveDatas.get(0);
        calendarView.a(first, last, haveDatas, last);
        calendarView.setCellClickInterceptor(new CalendarPickerView.a() {
            @Override
            public boolean a(Date date) {
                return !pickWeek(date);
            }
        });
    }

    boolean pickWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Steps back to Monday. Calendar counts Sunday as 1 and Monday as 2, so Monday gives
        // (2+5)%7 = 0 days back, Wednesday (4+5)%7 = 2, and Sunday (1+5)%7 = 6.
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        ArrayList<Date> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        ArrayList<Date> selected = new ArrayList<>();
        for (Date d : haveDatas) {
            // After the loop c is the next Monday at midnight, so a chart day is kept when it lies
            // from this Monday's midnight up to, but not including, that time.
            if (!d.before(week.get(0)) && d.before(c.getTime())) selected.add(d);
        }
        // A week without chart days returns false and leaves the activity open with no result set.
        if (selected.isEmpty()) return false;
        Intent data = new Intent();
        data.putExtra("selectDate", selected);
        data.putExtra("allSelectDate", week);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
