/*
 * Binds a list of maps to grid cells, each map supplying a name, a standard label, a standard
 * color resource id and a value, all read through toString. getView reuses cells through a
 * DataHolder kept in the view tag. It draws the standard as a rounded colored badge or as a gray
 * outlined placeholder, and it switches between two value views depending on whether the value
 * equals the no-data string. The first nonzero measured cell height is stored and then forced onto
 * every later cell, so the cells bound after the measurement share that height.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.view.text.CustomTextView;

import java.util.List;
import java.util.Map;

public class RoleDataAdapter extends BaseAdapter {

    /**
     * The caller's list is held directly; every map needs non-null "name", "standardName",
     * "standardColor" and "value" entries.
     */
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stays 0 until DensityUtil.getViewHeight returns a nonzero height for some cell.
     */
    private int itemHeight;

    public RoleDataAdapter(Context context, List<Map<String, Object>> items){
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(List<Map<String, Object>> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null instead of throwing.
        return items == null? null : items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHolder holder;
        // A new cell is inflated once and its views are cached in the tag; a recycled cell reuses
        // them.
        if(convertView == null){
            holder = new DataHolder();
            convertView = inflater.inflate(R.layout.item_roledata_gridview, parent, false);
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.item_roledata_name);
            holder.standardText = (CustomTextView) convertView.findViewById(R.id.item_roledata_standard);
            holder.valueText = (CustomTextView) convertView.findViewById(R.id.item_roledata_value);
            holder.value1Text = (CustomTextView) convertView.findViewById(R.id.item_roledata_value1);
            convertView.setTag(holder);
        }else{
            holder = (DataHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).get("name").toString());
        holder.standardText.setText(items.get(position).get("standardName").toString());

        // Color resource id of the standard badge; 0 means no standard
        int cssid = Integer.valueOf(items.get(position).get("standardColor").toString());
        // The value is parsed from its string form, so a stored int id such as 2131034112
        // round-trips, while text that is not an integer throws NumberFormatException.
        if(cssid != 0){
            holder.standardText.setTextColor(context.getResources().getColor(R.color.white));
            // Both branches set text color, padding and background, so a recycled cell never keeps
            // the other branch's look; here the padding is 10dp horizontally and 2dp vertically.
            holder.standardText.setPadding(DensityUtil.dip2px(context,10), DensityUtil.dip2px(context, 2),
                    DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 2));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The radius of 50 is in raw pixels, not dp.
            drawable.setCornerRadius(50);
            drawable.setColor(context.getResources().getColor(cssid));
            holder.standardText.setBackground(drawable);
        }else{
            holder.standardText.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.standardText.setPadding(DensityUtil.dip2px(context,20), DensityUtil.dip2px(context, 2),
                    DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 2));
            // The placeholder replaces the standardName text set just above.
            holder.standardText.setText("- -");
            holder.standardText.setBackgroundResource(R.drawable.gray_stroke_50);
        }

        // The no-data text goes in value1Text and any other value in valueText; the hidden one is
        // INVISIBLE, so it keeps its space in the cell.
        if(context.getString(R.string.reportNoData).equals(items.get(position).get("value").toString())){
            holder.value1Text.setVisibility(View.VISIBLE);
            holder.valueText.setVisibility(View.INVISIBLE);
            holder.value1Text.setText(items.get(position).get("value").toString());
        }else{
            holder.value1Text.setVisibility(View.INVISIBLE);
            holder.valueText.setVisibility(View.VISIBLE);
            holder.valueText.setText(items.get(position).get("value").toString());
        }


        // The first measured item height is applied to all later items
        if(itemHeight != 0) {
            // Cells are inflated with the parent, so they carry layout params that can be edited
            // here.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = itemHeight;
            convertView.setLayoutParams(params);
        }else{
            // The cell that gets measured keeps its own height; if the measurement is 0, the next
            // bind measures again.
            itemHeight = DensityUtil.getViewHeight(convertView);
        }

        return convertView;
    }

    private class DataHolder{
        CustomTextView nameText;
        CustomTextView standardText;
        CustomTextView valueText;
        CustomTextView value1Text;
    }
}
