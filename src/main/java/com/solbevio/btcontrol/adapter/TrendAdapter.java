/*
 * Shows a list of weight records for one measure chosen by type: weight, fat or muscle. Each row
 * gives the record's time as hours and minutes, that measure's value and its unit label.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

public class TrendAdapter extends RecyclerView.Adapter {

    private List<WeightEntity> entities;
    private Context context;
    /**
     * One of "weight", "fat" or "muscle"; any other string leaves the value and unit text
     * untouched on bind.
     */
    private String type;

    public TrendAdapter(Context context, List<WeightEntity> entities, String type) {
        this.context = context;
        this.entities = entities;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WeightEntity trend = entities.get(position);
        // The stored time is expected as yyyy-MM-dd HH:mm:ss and only its HH:mm part is shown, so
        // a time of 08:30:15 shows as 08:30.
        viewHolder.timeText.setText(DateUtil.convertFormat(trend.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        if ("weight".equals(type)) {
            // Weight goes through WeightFormatter with the record's scale weight and scale
            // property, and the current unit label is inserted into the reportWeight string.
            viewHolder.valueText.setText(WeightFormatter.formatWeight(context,trend.getWeight(), trend.getScaleweight(), trend.getScaleproperty()) + "");
            viewHolder.unitText.setText(String.format(context.getString(R.string.reportWeight), WeightFormatter.getWeightUnit(context)));

        } else if ("fat".equals(type)) {
            // Fat and muscle values are shown as stored, with fixed labels.
            viewHolder.valueText.setText(trend.getAxunge() + "");
            viewHolder.unitText.setText(context.getString(R.string.reportAxunge));
        } else if ("muscle".equals(type)) {
            viewHolder.valueText.setText(trend.getMuscle() + "");
            viewHolder.unitText.setText(context.getString(R.string.reportMuscle));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_recyclerview_item, parent, false));
    }

    /**
     * Looks up the three text views once for each inflated row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText, valueText, unitText;

        public ViewHolder(View itemView) {

            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
            valueText = (TextView) itemView.findViewById(R.id.valueText);
            unitText = (TextView) itemView.findViewById(R.id.unitText);

        }
    }
}
