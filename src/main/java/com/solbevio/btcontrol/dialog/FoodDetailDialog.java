/*
 * Shows one food's analysis: intake, goal and remaining amount as text, plus a pie chart and a
 * matching list of its microelements. The constructor inflates the layout and collects the views
 * into a holder. No data appears until bindDetail stores the FoodDetail, fills the labels and
 * builds the chart and the list. buildChartValues fills the shared chartValues list, which both
 * the pie chart and the inner adapter read, so both show the same entries in the same descending
 * order. Taps on the cancel button or the root layout close the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.detail.ScrollVisibilityListener;
import com.solbevio.btcontrol.sportandfoot.help.FoodDetail;
import com.solbevio.code.code.business.ChartColors;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.view.CircleView;
import com.solbevio.code.view.chart.ChartValue;
import com.solbevio.code.view.chart.CustomPieChart;
import com.solbevio.btcontrol.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FoodDetailDialog extends BaseDialog implements View.OnClickListener {

    FoodDetail detail;
    FoodDetailViews views;
    List<ChartValue> chartValues = new ArrayList<ChartValue>();

    public FoodDetailDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_food_dialog, null);
        setContent(view);

        views = new FoodDetailViews();
        views.rootLayout = (FrameLayout) view.findViewById(R.id.item_detail_dialog_ll);
        views.moreButton = (ImageView) view.findViewById(R.id.detail_dialog_list_more);
        views.nameView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_name);

        views.cancelButton = (ImageView) view.findViewById(R.id.item_detail_dialog_cancel);
        views.intakeUnitView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_intake_unit);
        views.goalUnitView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_goal_unit);
        views.overplusUnitView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_overplus_unit);
        views.intakeView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_intake);
        views.goalView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_goal);
        views.overplusView = (CustomTextView) view.findViewById(R.id.item_detail_dialog_overplus);
        views.listView = (ListView) view.findViewById(R.id.item_detail_dialog_list);
        views.chartView = (CustomPieChart) view.findViewById(R.id.item_detail_dialog_chart);

        views.listView.setOnScrollListener(new ScrollVisibilityListener(views.moreButton));

        views.cancelButton.setOnClickListener(this);
        // Tapping the root layout closes the dialog too, not just the cancel button.
        views.rootLayout.setOnClickListener(this);
    }

    /**
     * Values whose string starts with "0" keep everything up to the first character that is
     * neither '0' nor '.', and all other values are rounded to one decimal. For example, 0.0345 is
     * cut to "0.03", giving 0.03, and 12.34 becomes round(123.4)/10 = 12.3.
     */
    private float formatValue(float value) {
        String format = value + "";
        if (format.startsWith("0")) {
            char[] t = format.toCharArray();
            for (int i = 0; i < t.length; i++) {
                if (t[i] == '.' || t[i] == '0') {
                    continue;
                } else {
                    format = format.substring(0, i + 1);
                    break;
                }
            }
            return Float.valueOf(format);
        } else {
            // Negative values never start with "0", so -0.46 comes here and becomes round(-4.6)/10
            // = -0.5.
            return Math.round(value * 10) * 1.0f / 10 * 1.0f;
        }
    }

    /**
     * Builds a title such as "name,12g". The units g and ml are appended as they are. Any other
     * unit string is parsed as JSON into a BiteUnit, and that object's unit text is appended.
     */
    private String describeMicroelement(FoodMicroelementEntity microelement) {
        StringBuilder description = new StringBuilder();
        description.append(microelement.getName() + ",");
        description.append(microelement.getQuantity());
        if (microelement.getUnit().equals("g")) {
            description.append(microelement.getUnit());
        } else if (microelement.getUnit().equals("ml")) {
            description.append(microelement.getUnit());
        } else {
            description.append(JsonUtil.fromJson(microelement.getUnit(), BiteUnit.class).getUnit());
        }
        return description.toString();
    }

    private void setupList() {
        views.listView.setAdapter(new FoodDetailAdapter());
    }

    /**
     * buildChartValues must run first because setData is handed the chartValues list it fills.
     */
    private void setupChart() {
        buildChartValues();
        views.chartView.setHoleRadius(0f);
        views.chartView.setData(chartValues);
    }

    /**
     * Adds one entry per microelement, using its total from the FoodDetail. Colors are picked by
     * the original index before sorting, so each entry keeps its color when the list is reordered
     * largest first. Clearing first stops a repeated bindDetail from stacking old entries.
     */
    private void buildChartValues() {
        List<FoodMicroelementEntity> list = detail.getList();
        chartValues.clear();
        for (int i = 0; i < list.size(); i++) {
            chartValues.add(new ChartValue(detail.getTotal(list.get(i)), describeMicroelement(list.get(i)), ChartColors.getColor(i)));
        }
        Collections.sort(chartValues, new Comparator<ChartValue>() {
            @Override
            public int compare(ChartValue f1, ChartValue f2) {
                // The arguments are compared as f2 against f1, which sorts from largest to
                // smallest.
                return Float.valueOf(f2.getValue()).compareTo(Float.valueOf(f1.getValue()));
            }
        });
    }

    @Override
    public void dismiss() {
        // dialog is checked before use, so dismiss and show do nothing when it is null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        views.rootLayout.setPadding(left, top, right, bottom);
    }

    /**
     * Must run before show for the dialog to hold data; detail is stored because list rows read
     * its unit later. The remainder is goal minus intake, and a negative remainder turns red; for
     * example, goal 2000 and intake 2300 show -300.0 in red.
     */
    public void bindDetail(FoodDetail detail) {
        this.detail = detail;
        String title = detail.getName();
        String unit = detail.getUnit();
        // Each label wraps the name or unit in a fixed Chinese caption.
        views.nameView.setText(String.format("%s数据分析", title));
        views.intakeUnitView.setText(String.format("今日摄入(%s)", unit));
        views.goalUnitView.setText(String.format("目标(%s)", unit));
        views.overplusUnitView.setText(String.format("剩余(%s)", unit));
        views.intakeView.setText("" + formatValue(detail.getIntake()));
        views.goalView.setText("" + formatValue(detail.getGoal()));
        // The sign test uses the raw difference, and formatValue is applied only to the text
        // shown.
        float overplus = detail.getGoal() - detail.getIntake();
        if (overplus < 0) {
            views.overplusView.setTextColor(Color.RED);
        } else {
            views.overplusView.setTextColor(context.getResources().getColor(R.color.black));
        }
        views.overplusView.setText("" + formatValue(overplus));
        setupChart();
        setupList();
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    class FoodDetailViews {
        CustomTextView nameView;
        CustomTextView intakeUnitView;
        CustomTextView intakeView;
        CustomTextView goalUnitView;
        CustomTextView goalView;
        CustomTextView overplusUnitView;
        CustomTextView overplusView;
        ListView listView;
        CustomPieChart chartView;
        ImageView cancelButton;
        ImageView moreButton;
        FrameLayout rootLayout;
    }

    /**
     * Serves chartValues to the list in the pie chart's sorted order, so each row's dot color
     * matches its slice.
     */
    class FoodDetailAdapter extends BaseAdapter {
        private CustomTextView nameView;
        private CircleView pointView;
        private CustomTextView valueView;

        @Override
        public int getCount() {
            return chartValues.size();
        }

        @Override
        public Object getItem(int position) {
            return chartValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and fills it from chartValues at that position: the
            // color dot, the title, and the formatted value followed by the food's unit.
            View view = LayoutInflater.from(context).inflate(R.layout.item_sport_detail, null);
            pointView = (CircleView) view.findViewById(R.id.item_sport_detail_point);
            nameView = (CustomTextView) view.findViewById(R.id.item_sport_detail_name);
            valueView = (CustomTextView) view.findViewById(R.id.item_sport_detail_value);
            pointView.setColor(chartValues.get(position).getColor());
            nameView.setText(chartValues.get(position).getTitle());
            valueView.setText(formatValue(chartValues.get(position).getValue())
                    + detail.getUnit());
            return view;
        }
    }
}
