/*
 * Shows one chart point's details in a dialog: a reformatted date, a value formatted for the
 * chosen type and a list of the current role's stored records for that point. The constructor
 * fills entities through loadEntities before creating TrendAdapter over that same list, then sets
 * the texts. type selects both the value format and which record field must be positive for a
 * record to be listed.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.TrendAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.base.SimpleDialog;
import com.github.mikephil.charting.data.v;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示某一天的历史记录.
 */
public class TrendDetailDialog extends SimpleDialog {

    private v chartData;

    private RecyclerView recyclerView;
    private TextView dateText, aveText;

    private List<WeightEntity> entities;
    private TrendAdapter adapter;

    /**
     * One of weight, fat or muscle; any other value leaves both the list and the value text empty.
     */
    private String type;

    private WeightDataStore dataManager;

    public TrendDetailDialog(Context context, v chartData, String type) {
        super(context);
        this.type = type;
        this.chartData = chartData;

        View view = LayoutInflater.from(context).inflate(R.layout.trend_detalis_dialog,null);

        setContent(view);

        dataManager = WeightDataStore.getInstance(context);
        dateText = (TextView) view.findViewById(R.id.dateText);
        aveText = (TextView) view.findViewById(R.id.aveText);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        entities = new ArrayList<>();
        // Must run after entities and dataManager are set and before the adapter is built, since
        // the adapter is given this list.
        loadEntities();
        adapter = new TrendAdapter(context, entities, type);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Converts the chart data's string from the yyyy-MM-dd pattern to MM/dd for the header.
        dateText.setText(DateUtil.convertFormat(chartData.e(),
                "yyyy-MM-dd", "MM/dd"));

        showAverage();
    }

    /**
     * 显示当前的数值.
     */
    private void showAverage() {
        String average = "";
        if (type == "weight") {
            // Weight is formatted by WeightFormatter and followed by its unit text; fat and muscle
            // show the raw number with a percent sign.
            average = WeightFormatter.formatWeight(context, chartData.b(), "", (byte) 1) + " " + WeightFormatter.getWeightUnit(context);
        } else if (type == "fat") {
            average = chartData.b() + "%";
        } else if (type == "muscle") {
            average = chartData.b() + "%";
        }
        aveText.setText(average);
    }

    /**
     * 加载当日的详细数据.
     */
    public void loadEntities() {
        // Queries the current role's records for this chart point and keeps only those whose
        // weight, axunge or muscle field, matching type, is above zero, so records lacking that
        // measurement are not listed.
        for (WeightEntity entity : dataManager.queryByDate(AccountManager.getInstance(context).getCurrentRole().getId(),
                chartData.e())) {
            if (type == "weight") {
                if (entity.getWeight() > 0) {
                    entities.add(entity);
                }
            } else if (type == "fat") {
                if (entity.getAxunge() > 0) {
                    entities.add(entity);
                }
            } else if (type == "muscle") {
                if (entity.getMuscle() > 0) {
                    entities.add(entity);
                }
            }
        }
    }
}
