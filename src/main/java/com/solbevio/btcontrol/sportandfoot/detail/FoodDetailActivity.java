/*
 * Shows a per-day list of nutrient rows built from the FoodMicroelementEntity list passed in the
 * launching intent, with a chart popup for rows that carry sub-entries. onCreate binds the views
 * into a FoodDetailViews holder and must do so before loadFoodDetails, which reads the header
 * width and time view, hands the entries to FoodDetail.parse and takes the rows from
 * FoodDetail.values(). The details array is shared by the adapter and the item click listener, so
 * both read the same row by position. When the intent carries no entries, nothing is loaded and
 * the list keeps no adapter.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.FoodDetailDialog;
import com.solbevio.btcontrol.sportandfoot.help.FoodDetail;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.chart.HorizontalLineChart;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class FoodDetailActivity extends CommonActivity {
    private ArrayList<FoodMicroelementEntity> foodEntries;
    /**
     * Filled only after a non-empty intent list and stays null otherwise; that is harmless because
     * no adapter is set in that case.
     */
    private FoodDetail[] details;
    private FoodDetailDialog chartPopup;
    private FoodDetailViews views;

    /**
     * Caches the screen-level views found in onCreate so loadFoodDetails can reach them.
     */
    class FoodDetailViews {
        CustomTextView timeView;
        ListView listView;
        ImageView backButton;
        FrameLayout headView;
    }

    /**
     * Per-row view cache stored as the row's tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    class FoodViewHolder {
        private HorizontalLineChart chartView;
        private CustomTextView nameView;
        private CustomTextView intakeView;
        private CustomTextView goalView;
        private CustomTextView overplusView;
        private CustomTextView tipView;
    }

    class FoodDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return details.length;
        }

        @Override
        public Object getItem(int position) {
            return details[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder from their tag, while new rows are inflated and have
            // their six views looked up once.
            FoodViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FoodDetailActivity.this).inflate(R.layout.item_detail_food, null);
                holder = new FoodViewHolder();
                holder.nameView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_name);
                holder.intakeView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_intake);
                holder.goalView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_goal);
                holder.overplusView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_overplus);
                holder.chartView = (HorizontalLineChart) convertView.findViewById(R.id.item_detal_food_chart);
                holder.tipView = (CustomTextView) convertView.findViewById(R.id.item_detal_food_tip);
                convertView.setTag(holder);
            } else {
                holder = (FoodViewHolder) convertView.getTag();
            }
            FoodDetail item = details[position];
            // An empty tip collapses with GONE, so the line takes no space in the row.
            if (!TextUtils.isEmpty(item.getTip())) {
                holder.tipView.setVisibility(View.VISIBLE);
                holder.tipView.setText(item.getTip());
            } else {
                holder.tipView.setVisibility(View.GONE);
            }
            holder.chartView.setValue(item.getIntake(), item.getGoal(), item.getColor());
            holder.nameView.setText(item.getName());

            holder.intakeView.setText(roundToTenth(item.getIntake()) + item.getUnit());
            holder.goalView.setText(roundToTenth(item.getGoal()) + item.getUnit());

            // A negative overplus means intake passed the goal; e.g. goal 50 and intake 62.3 give
            // -12.3, shown in red, while any value from 0 up uses the black color resource.
            float overplus = item.getGoal() - item.getIntake();
            if (overplus >= 0) {
                holder.overplusView.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.overplusView.setTextColor(0xFFFF0000);
            }
            // With no intake the remainder shows as zero instead of the full goal; because the
            // conditional mixes int 0 with a float, the 0 is promoted and prints as 0.0 before the
            // unit.
            holder.overplusView.setText((item.getIntake() <= 0 ? 0 : roundToTenth(overplus))+item.getUnit());
            return convertView;
        }

        /**
         * Rounds to one decimal by scaling by ten, rounding to the nearest integer and scaling
         * back, e.g. 12.36 becomes 123.6, then 124, then 12.4.
         */
        private float roundToTenth(float f) {
            return Math.round(f * 10) * 1.0f / 10 * 1.0f;
        }
    }

    private void loadFoodDetails() {
        Intent intent = getIntent();
        foodEntries = intent.getParcelableArrayListExtra("FoodMicroelementEntity");
        // Returning here leaves chartPopup and details null and the list without an adapter, so no
        // row can be clicked.
        if (foodEntries == null || foodEntries.isEmpty()) {
            return;
        }
        chartPopup = new FoodDetailDialog(this);
        // The header width minus 18 dp (converted to pixels) becomes the popup's top and bottom
        // padding.
        int width = DensityUtil.getViewWidth(views.headView)-DensityUtil.dip2px(this,18.0f);
        chartPopup.setPadding(0, width, 0, width);
        // Takes the date of the first entry only, keeps the part before the first space and
        // reformats it from dash to slash separators.
        views.timeView.setText(DateUtil.convertFormat(foodEntries.get(0).getDate().split(" ")[0],"yyyy-MM-dd","yyyy/MM/dd"));

        // parse must run before values() so the array read next reflects these entries.
        FoodDetail.parse(this,foodEntries);
        details = FoodDetail.values();
        views.listView.setAdapter(new FoodDetailAdapter());
        views.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose list is null or empty opens no popup and shows a toast naming the
                // row instead.
                if (details[position].getList() != null && !details[position].getList().isEmpty()) {
                    chartPopup.bindDetail(details[position]);
                    chartPopup.show();
                } else {
                    showToast(String.format(getString(R.string.foodDetailEmptyTip), details[position].getName()));
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_food);
        views = new FoodDetailViews();
        views.listView = (ListView) findViewById(R.id.detail_food_ll);
        views.backButton = (ImageView) findViewById(R.id.detail_food_back);
        views.timeView = (CustomTextView) findViewById(R.id.detail_food_time);
        views.headView = (FrameLayout) findViewById(R.id.detail_food_head);
        // Pads the header top by the status bar height so its content sits below the bar.
        views.headView.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        views.backButton.setOnClickListener(this);
        loadFoodDetails();
    }

    /**
     * Finishes the activity whatever view is passed; the back button is the only view this class
     * registers with the activity as click listener.
     */
    @Override
    protected void onOtherClick(View view) {
        finish();
    }
}
