/*
 * Shows a full-screen popup with a MonthView calendar and marks which days have food records. It
 * loads the user's records for the month containing selectedDate from FoodSportRepository and
 * passes the result to MonthView.setCheckDate. selectedDate starts at the current time; each date
 * MonthView reports to onDateSelected replaces it and reloads. The caller's listener is handed to
 * MonthView directly, so the caller receives selections itself. The showAsDropDown variants dim
 * the activity's decor view to 0.3 alpha, and dismissal restores 1.0.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.sportandfoot.FoodSportRepository;
import com.solbevio.code.code.api.Callback;
import com.solbevio.code.code.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, MonthView.OnDateSelectListener {
    private View anchorView;
    private Context context;
    private MonthView monthView;
    private FoodSportRepository dataLoader;
    private String userId;

    public DatePickerPopup(Activity activity, String userId, MonthView.OnDateSelectListener listener) {
        super(activity);
        context = activity;
        dataLoader = new FoodSportRepository(context);
        this.userId = userId;
        this.setBackgroundDrawable(new ColorDrawable(0x7e000000));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        setAnimationStyle(R.style.popwindow_anim_style);
        // The decor view spans the whole activity window, so setting its alpha dims everything
        // behind the popup.
        anchorView = activity.getWindow().getDecorView();
        setOnDismissListener(this);
        View root = LayoutInflater.from(activity).inflate(
                R.layout.date_picker_pop_layout, null);
        this.setContentView(root);
        monthView = (MonthView) root
                .findViewById(R.id.datePicker);
        monthView.setmDateSelectedListener(listener);
        monthView.setmMonthDateSelectListener(this);
        // MonthView gets this popup as its dismiss listener; the popup's onClick simply dismisses.
        monthView.setDissListener(this);
        // These later calls win over the earlier setOutsideTouchable(true) and setFocusable, so
        // outside touches end up off.
        setOutsideTouchable(false);
        setFocusable(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This must be set before loadData, which reads it to build the range.
        selectedDate = Calendar.getInstance();
        loadData();
    }

    private void setWindowAlpha(float f) {
        anchorView.setAlpha(f);
    }


    /**
     * Parses yyyy-MM-dd, adds one month and then sets day 1. Day 31 of a month first clamps to the
     * next month's last day and then becomes its day 1, so the result is always the first of the
     * following month.
     */
    public String nextMonthStart(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d=null;
        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());

    }

    private Calendar selectedDate;

    public void loadData() {
        // The range runs from day 1 of the selected month at 00:00:00 to day 1 of the next month
        // at 00:00:00. For example, a selection on day 15 covers that whole month.
        String startDate = monthStart(DateUtil.formatTime(selectedDate.getTimeInMillis(), "yyyy-MM-dd")) + " 00:00:00";
        String endDate = nextMonthStart(DateUtil.formatTime(selectedDate.getTimeInMillis(), "yyyy-MM-dd"))+ " 00:00:00";

        dataLoader.loadFoodsForRange(userId, DateUtil.parseTime(startDate),
                DateUtil.parseTime(endDate), new Callback() {

                    @Override
                    public void onResult(Object result) {
                        // The callback result is cast to a raw List and handed to MonthView
                        // unchanged; progress reports are ignored.
                        List listDate = (List) result;
                        monthView.setCheckDate(listDate);
                    }

                    @Override
                    public void onProgress(String tips, int progress) {

                    }
                });
    }

    /**
     * 在指定View的右侧弹出
     */
    public void showAtAnchor(View v){
        // getLocationOnScreen gives screen coordinates. Adding v's width places the popup's left
        // edge at v's right edge, level with v's top.
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        showAtLocation(v,0,location[0] + v.getWidth(),location[1]);
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // Replaces the month used by loadData and refetches that month's records.
        selectedDate = calendar;
        loadData();
    }

    /**
     * Parses yyyy-MM-dd and sets day 1 of the same month, keeping year and month.
     */
    public String monthStart(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d=null;
        try {
             d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(c.getTime());
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, undoing the 0.3 dim set by the showAsDropDown variants.
        setWindowAlpha(1.0f);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Unlike the showAsDropDown variants, this path sets alpha 1.0, so showAtAnchor leaves the
        // window undimmed.
        setWindowAlpha(1.0f);
    }

}
