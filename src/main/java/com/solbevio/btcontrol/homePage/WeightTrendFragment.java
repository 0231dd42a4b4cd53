/*
 * Shows a trend chart of the signed-in account's weights, switching between weight, fat and muscle
 * with a radio group. On creation it inflates the layout, wires the listeners, registers a local
 * broadcast receiver and loads data 100 ms later. reloadData refills weightList from
 * WeightDataLoader, and updateChart filters it by dataType into the entries and dates lists. The
 * chart's point and range callbacks index into those same lists. The calendar activity, started
 * with request code 100, returns a chosen range that onActivityResult applies to the text and the
 * chart.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.TrendDetailDialog;
import com.solbevio.btcontrol.trend.TrendCalendarActivity;
import com.solbevio.btcontrol.trend.WeightDataLoader;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.ChartDataUtil;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.ValueComparator;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.trend.SuitLines;
import com.github.mikephil.charting.data.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WeightTrendFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,SuitLines.PointImp,SuitLines.EdgeImp {
    private View rootView;
    private CustomTextView maxValueText,minValueText;
    private CustomTextView maxUnitText,minUnitText,trendYearText;
    private SuitLines trendView;
    private CustomTextView calendarBto;
    private List<WeightEntity> weightList;
    private WeightDataLoader dataLoader;
    private RadioGroup radioRg;
    private ArrayList<Date> dates;
    private List<v> entries;
    private TrendDetailDialog trendDetailDialog;

    private String dataType = "weight";
    /**
     * Any of the four weight-changing actions reloads the whole list and redraws, and these are
     * the same actions registered in registerSyncReceiver.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("ACTION_WEIGHTS_SYNC")
                    || action.equals("ACTION_DELETE_WEIGHT")
                    || action.equals("ACTION_HAND_ADD_WEIGHT")
                    || action.equals(("ACTION_BLUETOOTH_ADD_WEIGHT"))) {
                reloadData();
            }
        }
    };



    private void registerSyncReceiver() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_WEIGHTS_SYNC");
        intentFilter.addAction("ACTION_DELETE_WEIGHT");
        intentFilter.addAction("ACTION_HAND_ADD_WEIGHT");
        intentFilter.addAction("ACTION_BLUETOOTH_ADD_WEIGHT");
        mLocalBroadcastManager.registerReceiver(syncReceiver, intentFilter);
    }



    private void initViews() {
        weightList = new ArrayList<>();
        dataLoader = new WeightDataLoader(getActivity());


        maxValueText = (CustomTextView)rootView.findViewById(R.id.maxValue);
        minValueText = (CustomTextView)rootView.findViewById(R.id.minValue);
        maxUnitText = (CustomTextView)rootView.findViewById(R.id.maxUnit);
        minUnitText = (CustomTextView)rootView.findViewById(R.id.minUnit);
        trendView = (SuitLines)rootView.findViewById(R.id.trendView);
        calendarBto = (CustomTextView)rootView.findViewById(R.id.calendarBto);
        trendYearText = (CustomTextView)rootView.findViewById(R.id.trendYear);
        radioRg = (RadioGroup)rootView.findViewById(R.id.radioRg);
        calendarBto.setOnClickListener(this);
        radioRg.setOnCheckedChangeListener(this);
        trendView.setEdgeImp(this);
        trendView.setPointImp(this);

        // The first load is posted 100 ms later instead of running here. Until then, dates is null
        // and the calendar button does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        },100);

    }



    private void reloadData() {
        // The list is cleared and refilled in place, so the weightList reference never changes.
        weightList.clear();
        weightList.addAll(dataLoader.loadWeights());
        updateChart();
    }

    /**
     * entries and dates are rebuilt on every call, so indexes from later chart callbacks refer to
     * the newest lists. With no entries, every value view and the chart are hidden.
     */
    public void updateChart() {
        List<WeightEntity> updatedWeights = ChartDataUtil.filterByType(dataType, weightList);
        entries = ChartDataUtil.toChartEntries(getActivity(), dataType, updatedWeights);
        dates = ChartDataUtil.getDates(entries);
        if (entries.size() == 0) {
            hideValues();
        } else {
            maxValueText.setVisibility(View.VISIBLE);
            minValueText.setVisibility(View.VISIBLE);
            maxUnitText.setVisibility(View.VISIBLE);
            minUnitText.setVisibility(View.VISIBLE);
            calendarBto.setVisibility(View.VISIBLE);
            trendYearText.setVisibility(View.VISIBLE);
            trendView.setVisibility(View.VISIBLE);
            // Only the weight view draws a goal, taken from the main role's weight goal. Fat and
            // muscle clear it with null.
            if(dataType == "weight") {

                float goal = AccountManager.getInstance(getActivity()).getMainRole().getWeight_goal();
                v v = new v(goal, "", WeightFormatter.formatWeight(getActivity(), goal, "", (byte) 1));
                trendView.setGoalUnit(v);
            } else {

                trendView.setGoalUnit(null);
            }
            trendView.setData(entries,dataType);
        }
    }
    @Override
    public void onPointClick(int index) {
        // The index comes from the chart and points into entries as built by the last updateChart.
        showDetailDialog(entries.get(index));
    }

    public void showDetailDialog( v entry) {
        // Any open detail dialog is closed first, so at most one is showing.
        if (trendDetailDialog != null && trendDetailDialog.isShowing()) {
            trendDetailDialog.dismiss();
        }
        trendDetailDialog = new TrendDetailDialog(getActivity(), entry, dataType);
        trendDetailDialog.show();
    }

    public void showHighLow(v max, v min) {

        maxValueText.setText(max.a()+"");
        minValueText.setText(min.a()+"");
        // The labels take their unit from getUnit, so fat and muscle show "%".
        maxUnitText.setText(getString(R.string.trend_highest)+"("+getUnit()+")");
        minUnitText.setText(getString(R.string.trend_lowest)+"("+getUnit()+")");
    }

    public void showDateRange(Date min, Date max) {
        calendarBto.setVisibility(View.VISIBLE);

        trendYearText.setVisibility(View.VISIBLE);

        String text = DateUtil.formatTime(min.getTime(),"yyyy/MM/dd");
        // A one-day range shows a single date. Otherwise the text reads start~end, both in
        // yyyy/MM/dd.
        if (!min.equals(max)) {
            text+="~"+DateUtil.formatTime(max.getTime(),"yyyy/MM/dd");
        }
        calendarBto.setText(text);
        // The year label comes from the start date only.
        trendYearText.setText(DateUtil.formatTime(min.getTime(),"yyyy年"));
    }

    // Set when the range comes back from the calendar, so the range text set there is kept once
    boolean fromCalendar = false;
    @Override
    public void onDateSectionChanged(int[] dateSection) {
        if(fromCalendar){
            fromCalendar= !fromCalendar;
        }else {
            showDateRange(dates.get(dateSection[0]), dates.get(dateSection[1]));
        }
        // subList excludes its end, so the +1 keeps the upper index. For example, a section of {2,
        // 4} gives entries 2, 3 and 4. The copy is sorted, leaving entries in its original order,
        // and the last item is shown as the highest and the first as the lowest.
        List<v> range = new ArrayList<>(entries.subList(dateSection[0], dateSection[1] + 1));
        Collections.sort(range, new ValueComparator());
        showHighLow(range.get(range.size() - 1), range.get(0));
    }
    public void hideValues() {

        maxValueText.setVisibility(View.INVISIBLE);
        minValueText.setVisibility(View.INVISIBLE);
        maxUnitText.setVisibility(View.INVISIBLE);
        minUnitText.setVisibility(View.INVISIBLE);
        calendarBto.setVisibility(View.INVISIBLE);
        trendYearText.setVisibility(View.INVISIBLE);

        trendView.setVisibility(View.INVISIBLE);

    }
    /**
     * The unit defaults to "%" and is replaced by the configured weight unit only for the weight
     * type.
     */
    public String getUnit() {
        String unit = "%";
        if (dataType == "weight") {
            unit = WeightFormatter.getWeightUnit(getActivity());
        }
        return unit;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 matches the one used in onClick, and only a confirmed selection is
        // applied.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // The flag is set before setDateSection, so the next onDateSectionChanged skips
            // showDateRange and keeps the text built from allSelectDate. The chart section uses
            // the positions of selectDate's first and last dates within dates.
            fromCalendar = true;
            ArrayList<Date> selectDate = (ArrayList<Date>) intent.getSerializableExtra("selectDate");
            ArrayList<Date> allSelectedDate = (ArrayList<Date>) intent.getSerializableExtra("allSelectDate");
            showDateRange(allSelectedDate.get(0), allSelectedDate.get(allSelectedDate.size() - 1));

            int minIndex = dates.indexOf(selectDate.get(0));
            int maxIndex = dates.indexOf(selectDate.get(selectDate.size() - 1));
            trendView.setDateSection(minIndex, maxIndex);

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An unknown id keeps the previous type, but the chart is still redrawn.
        if (checkedId == R.id.weightRb) {
            dataType = "weight";
        } else if (checkedId == R.id.fatRb) {
            dataType = "fat";
        } else if (checkedId == R.id.muscleRb) {
            dataType = "muscle";
        }
        updateChart();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendarBto) {
            // The chart's date list is handed to the calendar so it can mark the days that have
            // data.
            if (dates != null) {
                Intent intent = new Intent(getActivity(), TrendCalendarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("haveDatas", dates);
                intent.putExtras(bundle);
                intent.putExtras(intent);
                startActivityForResult(intent, 100);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weight_trend, container, false);
        initViews();
        registerSyncReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView, so the receiver stays registered after
        // the view is destroyed until the fragment itself is.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("WeightTrendFragment", "onHiddenChanged");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("WeightTrendFragment", "onResume");
    }
}
