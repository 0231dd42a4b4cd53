/*
 * Adapts a list of ReportTargetItem rows for a ListView, inflating report_target_list_item and
 * caching its views in a ViewHolder kept in the row's tag. Each row shows an icon and a name.
 * Disabled items show a value text with either a coloured state badge or a no-data block. Enabled
 * items instead show a pill-shaped text whose outline and text colour come from the item.
 * getMinValue is used as a colour resource id, and its value chooses the branch for disabled
 * items.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;

import java.util.List;

public class TargetListAdapter extends BaseAdapter {

    private List<ReportTargetItem> items;
    private Context context;

    public TargetListAdapter(Context context, List<ReportTargetItem> entities) {
        this.context = context;
        items = entities;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.report_target_list_item, parent, false);
            holder.dataLayout = (LinearLayout) convertView.findViewById(R.id.dataLayout);
            holder.noDataLayout = (LinearLayout) convertView.findViewById(R.id.noDataLayout);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iconImg);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.bodilyText = (TextView) convertView.findViewById(R.id.bodilyText);
            holder.valueText = (TextView) convertView.findViewById(R.id.valueStrText);
            holder.stateText = (TextView) convertView.findViewById(R.id.stateText);
            convertView.setTag(holder);
        } else if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportTargetItem item = items.get(position);
        holder.iconImage.setImageResource(item.getCategory());
        holder.nameText.setText(item.getMinStandard());


        // Rows are recycled, so each branch sets the visibility of the views it uses. Otherwise a
        // row would keep whatever the previous position had shown.
        if (!item.isEnabled()) {
            holder.bodilyText.setVisibility(View.GONE);
            holder.valueText.setVisibility(View.VISIBLE);
            // The name is compared with the THIN standard name by reference (==), not by equals.
            if (item.getMinStandard() == WeighDataParser.StandardSet.THIN.getName()) {
                holder.stateText.setVisibility(View.GONE);
            } else {
                holder.stateText.setVisibility(View.VISIBLE);
            }
            holder.valueText.setText(item.getTitle() + item.getLabel());
            // A colour id of 0 means there is no state to show, so the no-data block replaces the
            // data block.
            if (item.getMinValue() != 0) {
                holder.dataLayout.setVisibility(View.VISIBLE);
                holder.noDataLayout.setVisibility(View.GONE);
                holder.stateText.setText(item.getMaxValue());
                // This assumes the layout's stateText background is a GradientDrawable. It is
                // mutated first so that changing its colour here affects only this row.
                GradientDrawable bg = (GradientDrawable) holder.stateText.getBackground().mutate();
                bg.setColor(context.getResources().getColor(item.getMinValue()));
            } else {
                holder.dataLayout.setVisibility(View.GONE);
                holder.noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.noDataLayout.setVisibility(View.GONE);
            holder.bodilyText.setVisibility(View.VISIBLE);
            holder.valueText.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.GONE);
            holder.bodilyText.setText(item.getMaxValue());
            holder.bodilyText.setTextColor(context.getResources().getColor(item.getMinValue()));
            // One density unit equals 1 dp in pixels. With density 3 the outline is 3 px wide and
            // the corner radius is 150 px, which rounds the ends of the text into a pill.
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke((int) density, context.getResources().getColor(item.getMinValue()));
            drawable.setColor(context.getResources().getColor(R.color.white));
            drawable.setCornerRadius(50 * density);
            holder.bodilyText.setBackground(drawable);
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout dataLayout, noDataLayout;
        ImageView iconImage;
        TextView nameText, valueText, stateText, bodilyText;
    }
}
