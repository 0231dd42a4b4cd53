/*
 * Shows a month calendar whose grid lives in a two-page ViewSwitcher, with buttons to move between
 * months and tap handling for single days. Month buttons shift the shared currentMonth, refill the
 * hidden page and slide it into view. Tapped days are reported through OnDateSelectListener unless
 * they fall after today. Dates listed in checkDates as yyyyMMdd strings are highlighted.
 * fillCalendarTable moves currentMonth's day-of-month as it draws, so the code resets the day to 1
 * before relying on it again. The next-month button is disabled whenever the current real month is
 * shown.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthView extends LinearLayout {

    private LinearLayout monthIndicator;
    private Animation slideLeftIn;
    private Animation slideRightIn;
    private Animation slideRightOut;
    private Animation slideLeftOut;
    private ViewSwitcher calendarSwitcher;
    private ImageButton nextMonthButton;
    private ImageButton lastMonthButton;
    /**
     * Month names are indexed by Calendar.MONTH, so the resource array needs twelve entries in
     * January-to-December order.
     */
    private final String[] months = getResources().getStringArray(R.array.months);
    private Calendar currentMonth = Calendar.getInstance();
    private Calendar selectedDate = Calendar.getInstance();
    private OnDateSelectListener dateSelectedListener;
    private OnDateSelectListener monthDateSelectListener;
    private boolean isForward = false;
    private View.OnClickListener dissListener;
    private Context context;

    public MonthView(Context context) {
        super(context);
        initViews(context);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    /**
     * Dates to highlight, as yyyyMMdd strings, compared exactly with each in-month cell's
     * formatted date.
     */
    private List<String> checkDates = new ArrayList<String>();

    /**
     * The list is copied into the view's own list, and null just clears the highlights. Only the
     * visible page is redrawn.
     */
    public void setCheckDate(List<String> checkDates){
        this.checkDates.clear();
        if(checkDates!=null){
            this.checkDates.addAll(checkDates);
        }
        // Each switcher page is the LinearLayout built by getCalendarView, whose child 0 is the
        // TableLayout.
        TableLayout calendarTable = (TableLayout) ((LinearLayout) calendarSwitcher.getCurrentView()).getChildAt(0);
        fillCalendarTable(calendarTable);
    }

    public void setDissListener(View.OnClickListener dissListener) {
        this.dissListener = dissListener;
    }

    public void setmDateSelectedListener(OnDateSelectListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    /**
     * Draws a fixed 6 × 7 grid with Sunday-first columns: leading cells from the previous month,
     * then this month's days, then next-month numbers to the end of that row. Rows that start
     * after the last day stay blank.
     */
    private View fillCalendarTable(TableLayout calendar) {
        calendar.removeAllViews();
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday, so startDay is the count of leading cells. For
        // example, a month starting on Wednesday gives 3.
        int startDay = currentMonth.get(Calendar.DAY_OF_WEEK) - 1;
        int weeksInMonth = currentMonth.get(Calendar.WEEK_OF_YEAR) - 1;
        if (startDay == 0 && currentMonth.get(Calendar.MONTH) == 0) {
            weeksInMonth = 1;
        }
        if (weeksInMonth == 0) {

        }
        Calendar dpmonth=(Calendar)currentMonth.clone();
        dpmonth.add(Calendar.MONTH, -1);
        // First leading number shown. If the previous month has 31 days and startDay is 3, it is
        // 31 − 3 + 1 = 29, giving 29, 30, 31.
        int dateDes = dpmonth.getActualMaximum(Calendar.DAY_OF_MONTH) - startDay + 1;
        int nextDate = 1;
        TextView tv = (TextView) monthIndicator.findViewById(R.id.month_and_year);
        // Title is the year, a fixed suffix character and the month name from the resource array.
        tv.setText(currentMonth.get(Calendar.YEAR) + "\u5e74" + months[currentMonth.get(Calendar.MONTH)] + " ");
        final int DAYS_IN_WEEK = 7;
        TableRow row = new TableRow(context);
        TextView tv1=(TextView) monthIndicator.findViewById(R.id.month_and_year);
        String yearm=tv1.getText().toString();
        TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        int d = 1;
        boolean nextPre=false;
        // nextPre is checked only at the start of a row. Example: a 28-day month starting on
        // Sunday fills rows 0–3 exactly, so d is 29 at row 4 and rows 4 and 5 stay blank.
        for (int y = 0; y < 6; ++y) {
            if(d>currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH))
                nextPre=true;
            row = new TableRow(context);

            for (int x = 0; x < DAYS_IN_WEEK; ++x) {
                View view= LayoutInflater.from(context).inflate(R.layout.date_item, null);
                TextView dt=(TextView)view.findViewById(R.id.dateText);
                // d stays 1 until the first in-month day is drawn, so leading cells can appear
                // only in the first row.
                if ((x < startDay) && (d == 1)) {
                    dt.setText(String.valueOf(dateDes));
                    dateDes++;
                } else if (d > currentMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    if(!nextPre){
                        dt.setText(String.valueOf(nextDate));
                        nextDate++;
                    }else{
                        dt.setText("");
                    }
                } else {
                    // Only in-month cells get the grey colour and the click listener, so every
                    // tapped cell's number belongs to currentMonth.
                    dt.setTextColor(Color.parseColor("#828282"));
                    // This moves the shared currentMonth's day. After the loop it points at the
                    // month's last day, not day 1.
                    currentMonth.set(Calendar.DAY_OF_MONTH, d);
                    dt.setOnClickListener(dayClickListener);
                    // highlight days that are in the checked list
                    String lc=DateUtil.formatTime(currentMonth.getTimeInMillis(), "yyyyMMdd");
                    if(checkDates.contains(lc)){
                        dt.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.mipmap.date_check_icon);
                        dt.setBackgroundResource(R.drawable.data_picker_check_bg);
                        dt.setTextColor(context.getResources().getColor(R.color.sport_lunch_color));
                    }
                    dt.setText(String.valueOf(d));
                    // Today's cell shows a fixed label instead of its number; dayClickListener
                    // turns that label back into today's day.
                    if (isToday(currentMonth)) {
                        dt.setTextColor(context.getResources().getColor(R.color.sport_lunch_color));
                        dt.setText("\u4eca\u5929");
                        dt.setTextSize(15);
                    }
                    d++;

                }
                dt.setPadding(0,22,0,22);
                row.addView(view);
            }
            calendar.addView(row);
        }
        return calendar;
    }

    /**
     * monthIndicator must be found before getCalendarView runs, because fillCalendarTable writes
     * the title into it. Both switcher pages start filled with the current month, and the next
     * button starts disabled because the view opens on the current month.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.month_view, this);
        monthIndicator = (LinearLayout) findViewById(R.id.month_indicator);
        lastMonthButton = (ImageButton) monthIndicator.findViewById(R.id.last_month);
        lastMonthButton.setOnClickListener(monthChangeListener);
        nextMonthButton = (ImageButton) monthIndicator.findViewById(R.id.next_month);
        nextMonthButton.setEnabled(false);
        nextMonthButton.setOnClickListener(monthChangeListener);
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        calendarSwitcher = (ViewSwitcher) findViewById(R.id.calendar_switcher);
        calendarSwitcher.addView(getCalendarView());
        calendarSwitcher.addView(getCalendarView());
        slideLeftIn = AnimationUtils.loadAnimation(this.context, R.anim.slide_left_in);
        slideRightOut = AnimationUtils.loadAnimation(this.context, R.anim.slide_right_out);
        slideRightIn = AnimationUtils.loadAnimation(this.context, R.anim.slide_right_in);
        slideLeftOut = AnimationUtils.loadAnimation(this.context, R.anim.slide_left_out);
    }

    /**
     * The buttons are told apart by the view tag "last_month"; any other tag counts as forward.
     */
    private View.OnClickListener monthChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object t = ((ImageButton) v).getTag();
            if (t.equals("last_month")) {
                nextMonthButton.setEnabled(true);
                currentMonth.add(Calendar.MONTH, -1);
                isForward = false;
            } else {
                currentMonth.add(Calendar.MONTH, 1);
                isForward = true;
            }
            // Reaching the current real year and month disables next again, so browsing cannot go
            // past it.
            if(DateUtil.formatNow("yyyyMM").equals(DateUtil.formatTime(currentMonth.getTimeInMillis(),"yyyyMM"))){
                nextMonthButton.setEnabled(false);

            }
            // The listener receives the view's own currentMonth instance, which is still on day 1
            // here; the fill below moves its day afterwards.
            if (monthDateSelectListener != null) {
                monthDateSelectListener.onDateSelected(currentMonth);
            }
            // The hidden page is filled before setDate calls showNext, so the new month is ready
            // as it slides in.
            TableLayout calendarTable = (TableLayout) ((LinearLayout) calendarSwitcher.getNextView()).getChildAt(0);
            fillCalendarTable(calendarTable);
            setDate(currentMonth.getTime());
        }
    };

    /**
     * Matches year, month and day against the device's current date; time of day is ignored.
     */
    private boolean isToday(Calendar day) {
        boolean isToday = false;
        Calendar today = Calendar.getInstance();
        if ((day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) && (day.get(Calendar.MONTH) == today.get(Calendar.MONTH)) 
                && (day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))) {
            isToday = true;
        }
        return isToday;
    }

    /**
     * The day number is read from the cell text and combined with currentMonth's year and month.
     * selectedDate keeps whatever time of day it already had.
     */
    private View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView dateTxt = (TextView) v;
            String tt=dateTxt.getText().toString();
            if(tt.equals("\u4eca\u5929")){
                tt= DateUtil.formatNow("dd");
            }
            int day_num = Integer.parseInt(tt);
            selectedDate.set(Calendar.YEAR, currentMonth.get(Calendar.YEAR));
            selectedDate.set(Calendar.MONTH, currentMonth.get(Calendar.MONTH));
            selectedDate.set(Calendar.DAY_OF_MONTH, day_num);
            // Any date after 23:59:59 today is rejected with a toast, and the listener is not
            // called.
            if(selectedDate.getTimeInMillis()>DateUtil.parseTime(DateUtil.getCurrentDate() + " 23:59:59","yyyy-MM-dd HH:mm:ss")){
                Toast.makeText(context,context.getResources().getString(R.string.sportInvalidTime),Toast.LENGTH_SHORT).show();
                return;
            }
            if (dateSelectedListener != null) {
                dateSelectedListener.onDateSelected(selectedDate);
            }
        }
    };
    /**
     * One switcher page: the day table at index 0, then the bottom layout. Its dissLayout forwards
     * clicks to dissListener as it stands at click time, so the listener can be set after
     * construction.
     */
    private View getCalendarView() {

        LinearLayout  containerll = new LinearLayout(context);
        containerll.setOrientation(LinearLayout.VERTICAL);
        TableLayout calendar = new TableLayout(context);
        calendar.setStretchAllColumns(true);

        View dissView = LayoutInflater.from(context).inflate(R.layout.date_picker_pop_bottom_layout, null);
        final LinearLayout dissLayout = (LinearLayout) dissView.findViewById(R.id.dissLayout);
        dissLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dissListener != null) {
                    dissListener.onClick(dissLayout);
                }
            }
        });

        containerll.addView(fillCalendarTable(calendar));
        containerll.addView(dissView);

        return  containerll;
    }

    /**
     * Normalises currentMonth to day 1, picks the slide animation pair by isForward, then flips to
     * the other page. It does not fill that page; monthChangeListener fills it just before calling
     * here.
     */
    public void setDate(Date date) {
        currentMonth.setTime(date);
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        if (isForward) {
            calendarSwitcher.setInAnimation(slideRightIn);
            calendarSwitcher.setOutAnimation(slideLeftOut);
        } else {
            calendarSwitcher.setInAnimation(slideLeftIn);
            calendarSwitcher.setOutAnimation(slideRightOut);
        }
        calendarSwitcher.showNext();
    }

    public void setmMonthDateSelectListener(OnDateSelectListener monthDateSelectListener) {
        this.monthDateSelectListener = monthDateSelectListener;
    }

    /**
     * Receives the view's own Calendar instance, either selectedDate or currentMonth, which the
     * view keeps changing after the call.
     */
    public interface OnDateSelectListener {
        void onDateSelected(Calendar calendar);
    }

}
