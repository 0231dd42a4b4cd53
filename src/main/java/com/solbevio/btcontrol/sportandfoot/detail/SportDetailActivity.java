/*
 * Shows one day's energy use from an ExerciseDietEntity passed in the intent: a pie chart and a
 * list that share one chartValues list, plus consumed, metabolism and total figures. onCreate
 * binds the views first and attaches a ScrollVisibilityListener, so the more button shows while
 * list rows remain below. loadSportDetail then fills chartValues via buildChartValues before
 * giving it to the chart and the adapter. Nothing is filled in when the entity or its sport list
 * is missing or empty.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.ChartColors;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.CircleView;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.chart.ChartValue;
import com.solbevio.code.view.chart.CustomPieChart;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportDetailActivity extends CommonActivity {
    private SportDetailViews views;
    private ExerciseDietEntity exerciseDiet;
    /**
     * Holds the metabolism entry followed by one entry per sport, sorted by value; both the pie
     * chart and the adapter read it.
     */
    private List<ChartValue> chartValues = new ArrayList<>();

    class SportDetailViews {
        CustomPieChart pieChart;
        ListView listView;
        ImageView moreButton;
        ImageView backButton;
        CustomTextView timeView;
        CustomTextView consumeView;
        CustomTextView metabolismView;
        CustomTextView totalConsumeView;
        FrameLayout headView;
    }

    class SportDetailAdapter extends BaseAdapter {
        /**
         * These fields are reassigned on every getView call, so they hold only the views of the
         * row bound most recently.
         */
        private CircleView pointView;
        private CustomTextView nameView;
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
            // Inflates a fresh row on each call and ignores convertView, so rows are never reused.
            convertView = LayoutInflater.from(SportDetailActivity.this)
                    .inflate(R.layout.item_sport_detail, null);
            pointView = (CircleView) convertView.findViewById(R.id.item_sport_detail_point);
            nameView = (CustomTextView) convertView.findViewById(R.id.item_sport_detail_name);
            valueView = (CustomTextView) convertView.findViewById(R.id.item_sport_detail_value);

            pointView.setColor(chartValues.get(position).getColor());
            nameView.setText(chartValues.get(position).getTitle());
            // The cast drops the fraction instead of rounding, e.g. 123.9 shows as 123.
            valueView.setText(((int) chartValues.get(position).getValue()) + getString(R.string.sportKilocalorie));
            return convertView;
        }
    }

    private void loadSportDetail() {
        Intent intent = getIntent();
        exerciseDiet = intent.getParcelableExtra("PutBase");
        // The early return leaves the chart, list and text fields as the layout defines them.
        if (exerciseDiet == null
                || exerciseDiet.getSports() == null
                || exerciseDiet.getSports().isEmpty()) {
            return;
        }
        buildChartValues();

        views.pieChart.setData(chartValues);
        views.listView.setAdapter(new SportDetailAdapter());

        views.consumeView.setText("" + exerciseDiet.getExCalory());
        views.metabolismView.setText("" + exerciseDiet.getMetabolism());
        // The total shown is exercise calories plus metabolism; the empty-string prefix turns each
        // number into text.
        views.totalConsumeView.setText(""+(exerciseDiet.getExCalory() + exerciseDiet.getMetabolism()));
        // Keeps only the part of the measure time before the first space and rewrites its date
        // from dash to slash separators.
        views.timeView.setText(DateUtil.convertFormat(exerciseDiet.getMeasure_time().split(" ")[0],"yyyy-MM-dd","yyyy/MM/dd"));
    }

    private void buildChartValues() {
        List<SubmitSportEntity> sportEntities = exerciseDiet.getSports();
        // Metabolism always takes color index 0 and sport i takes index i + 1, so colors are fixed
        // before sorting and each entry keeps its color after reordering.
        chartValues.add(new ChartValue(exerciseDiet.getMetabolism(),
                getString(R.string.trendMetabolismRecord),
                ChartColors.getColor(0)));
        for (int i = 0; i < sportEntities.size(); i++) {
            chartValues.add(new ChartValue(sportEntities.get(i).getCalory(),
                    sportEntities.get(i).getName(),
                    ChartColors.getColor(i + 1)));
        }
        // Largest value first
        Collections.sort(chartValues, new Comparator() {
            public int compare(Object obj, Object otherObj) {
                return compareCalory(obj, otherObj);
            }

            // Compares the second value against the first, which reverses natural order; e.g.
            // metabolism 1500 with sports 300 and 200 ends as 1500, 300, 200.
            public int compareCalory(Object objectOne, Object objectTwo) {
                return Float.valueOf(((ChartValue) objectTwo).getValue())
                        .compareTo(((ChartValue) objectOne).getValue());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sport);
        views = new SportDetailViews();
        views.moreButton = (ImageView) findViewById(R.id.detail_list_more);
        views.totalConsumeView = (CustomTextView) findViewById(R.id.detail_total_consume);
        views.listView = (ListView) findViewById(R.id.detail_list);
        views.pieChart = (CustomPieChart) findViewById(R.id.detail_pie_chart);
        views.backButton = (ImageView) findViewById(R.id.detail_sport_back);
        views.timeView = (CustomTextView) findViewById(R.id.detail_sport_time);
        views.consumeView = (CustomTextView) findViewById(R.id.detail_sport_consume_value);
        views.metabolismView = (CustomTextView) findViewById(R.id.detail_metabolism_consume_value);
        views.headView = (FrameLayout) findViewById(R.id.detail_sport_head);
        // Pads the header top by the status bar height so its content sits below the bar.
        views.headView.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        views.backButton.setOnClickListener(this);
        views.listView.setOnScrollListener(new ScrollVisibilityListener(views.moreButton));
        loadSportDetail();
    }

    /**
     * Finishes the activity for any view passed; the back button is the only view registered here
     * with this activity as click listener.
     */
    @Override
    protected void onOtherClick(View view) {
        finish();
    }
}
