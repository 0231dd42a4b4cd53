/*
 * Shows a ListView of weight records, each with its time of day, formatted weight, axunge
 * percentage and a check image. setSelected stores the two chosen entries and refreshes, and
 * getView marks rows by matching ids, with the first selection taking precedence over the second.
 * The list is the caller's own reference, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

public class WeightListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Must not be null: getCount and getWeightEntity use it directly.
     */
    private List<WeightEntity> weights;

    private WeightEntity selectedWeight;
    /**
     * Rows matching this entry's id get the second check image, unless they also match the first
     * selection.
     */
    private WeightEntity secondSelectedWeight;

    private class WeightViewHolder {
        private TextView timeText;
        private TextView weightText;
        private TextView fatText;
        private ImageView checkImg;
    }

    public WeightListAdapter(Context context, List<WeightEntity> weights) {
        this.context = context;
        this.weights = weights;
    }

    public WeightEntity getWeightEntity(int index) {
        return weights.get(index);
    }

    public void setSelected(WeightEntity entity, WeightEntity entity2) {
        // Each argument is stored as the result of its copy(), cast back to WeightEntity; a null
        // argument clears that selection.
        selectedWeight = entity == null ? null : (WeightEntity) entity.copy();
        secondSelectedWeight = entity2 == null ? null : (WeightEntity) entity2.copy();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int position) {
        return getWeightEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeightViewHolder viewHolder;
        // A new view gets a holder saved in its tag; a recycled view reuses that holder.
        if (convertView == null) {
            viewHolder = new WeightViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.share_calerdar_weight_item, parent, false);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            viewHolder.weightText = (TextView) convertView.findViewById(R.id.weightValue);
            viewHolder.fatText = (TextView) convertView.findViewById(R.id.axungeValue);
            viewHolder.checkImg = (ImageView) convertView.findViewById(R.id.checkImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WeightViewHolder) convertView.getTag();
        }

        WeightEntity weight = (WeightEntity) getItem(position);
        // Keeps only hours and minutes of the stored time; a value whose time part is 08:05:30
        // shows as "08:05".
        viewHolder.timeText.setText(DateUtil.convertFormat(weight.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        viewHolder.weightText.setText(WeightFormatter.formatWeight(context, weight.getWeight(), weight.getScaleweight(), weight.getScaleproperty()));
        // An axunge value of 0 or below shows "- -" instead of a percentage.
        viewHolder.fatText.setText(weight.getAxunge() <= 0 ? "- -" : weight.getAxunge() + "%");

        // If both selections share an id, the row shows share_select_icon because the first
        // selection is checked first. Rows matching neither show share_no_select.
        if (selectedWeight != null && (selectedWeight.getId() == weight.getId())) {
            viewHolder.checkImg.setImageResource(R.mipmap.share_select_icon);
        } else if (secondSelectedWeight != null && (secondSelectedWeight.getId() == weight.getId())) {
            viewHolder.checkImg.setImageResource(R.mipmap.share_not_select_icon);
        } else {
            viewHolder.checkImg.setImageResource(R.mipmap.share_no_select);
        }
        return convertView;
    }
}
