/*
 * Shows a fixed three-row ListView comparing two weight records side by side: row 0 is weight, row
 * 1 is axunge and row 2 is muscle. Each row fills the before and after columns from the matching
 * getter on each entry, or "/" when that entry is null. Both unit labels are refreshed from
 * WeightFormatter on every bind. Row views are reused through a holder stored as the view's tag.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.WeightEntity;

public class ShareCompareAdapter extends BaseAdapter {
    private Context context;

    /**
     * Either record may be null; its column then shows "/" in every row.
     */
    private WeightEntity beforeWeight;

    private WeightEntity afterWeight;

    private class CompareViewHolder {
        TextView beforeText;
        TextView afterText;
        TextView typeText;
        TextView leftUnit;
        TextView rightUnit;
    }

    public ShareCompareAdapter(Context context, WeightEntity beforeWeight, WeightEntity afterWeight) {
        this.context = context;
        this.beforeWeight = beforeWeight;
        this.afterWeight = afterWeight;
    }

    @Override
    public int getCount() {
        // The count is fixed at 3 to match the three position branches in getView; any other
        // position would get no texts set.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from the two records rather than from a per-position item, so no item
        // object is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CompareViewHolder viewHolder;
        // A new view gets a holder saved in its tag; a recycled view reuses that holder, skipping
        // the findViewById lookups.
        if (view == null) {
            viewHolder = new CompareViewHolder();
            // Inflated with a null parent, so layout params on the item's root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.share_photo_continue_bottom_item, null);
            viewHolder.beforeText = (TextView) view.findViewById(R.id.beforWeight);
            viewHolder.afterText = (TextView) view.findViewById(R.id.afterWeight);
            viewHolder.typeText = (TextView) view.findViewById(R.id.typeName);
            viewHolder.leftUnit = (TextView) view.findViewById(R.id.unit1);
            viewHolder.rightUnit = (TextView) view.findViewById(R.id.unit2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CompareViewHolder) view.getTag();
        }

        // The unit is read on every bind, so a unit change shows the next time the rows are
        // redrawn.
        viewHolder.leftUnit.setText(WeightFormatter.getWeightUnit(context));
        viewHolder.rightUnit.setText(WeightFormatter.getWeightUnit(context));

        if (position == 0) {
            viewHolder.typeText.setText(R.string.weight);
            viewHolder.beforeText.setText(beforeWeight != null ? beforeWeight.getWeightText(context) : "/");
            viewHolder.afterText.setText(afterWeight != null ? afterWeight.getWeightText(context) : "/");
        } else if (position == 1) {
            viewHolder.typeText.setText(R.string.axunge);
            viewHolder.beforeText.setText(beforeWeight != null ? beforeWeight.getAxungeWeightText(context) : "/");
            viewHolder.afterText.setText(afterWeight != null ? afterWeight.getAxungeWeightText(context) : "/");
        } else if (position == 2) {
            viewHolder.typeText.setText(R.string.muscle);
            viewHolder.beforeText.setText(beforeWeight != null ? beforeWeight.getMuscleWeightText(context) : "/");
            viewHolder.afterText.setText(afterWeight != null ? afterWeight.getMuscleWeightText(context) : "/");
        }

        return view;
    }
}
