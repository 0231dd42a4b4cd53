/*
 * Builds a list adapter for a number wheel that shows each integer from min to max, inclusive, as
 * a fixed-height text row. The constructor and setRange fill the same item list, and getCount,
 * getItem and getView read from it. setSelection stores one highlighted position and its two
 * colours, then refreshes every visible row. getView reuses the rows the wheel gives back and
 * zero-pads values below ten.
 */
package com.solbevio.code.view.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.wheel.TosGallery;

import java.util.ArrayList;
import java.util.List;

public class NumberWheelAdapter extends BaseAdapter {
    private List<Integer> items;
    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    private int selectedIndex = -1;
    private int selectedColor;
    private int normalColor;
    private int gravity = Gravity.CENTER;
    /**
     * The 110 default is replaced in the constructor by 50dp converted to pixels.
     */
    private int itemHeight = 110;//item的高度
    private Context context;

    public NumberWheelAdapter(Context context, int min, int max) {
        this.context = context;
        itemHeight = DensityUtil.dip2px(context, 50);

        items = new ArrayList<Integer>();
        // The bounds are inclusive, so min 0 and max 59 give 60 items. If min is greater than max,
        // the list is empty and getCount returns 0.
        for (int i = min; i <= max; i++) {
            items.add(i);
        }

    }

    public Integer getValue(final int index) {
        return items.get(index);
    }

    /**
     * A new list replaces the old one, but selectedIndex is kept. The same position is highlighted
     * in the new range.
     */
    public void setRange(int min, int max) {
        items = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) {
            items.add(i);
        }

        notifyDataSetChanged();
    }

    public void setSelection(int selection, int selectedColor, int normalColor) {
        this.selectedIndex = selection;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the rows; the new gravity shows as getView rebinds each row.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getValue(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomTextView item;
        // A recycled view is cast straight to CustomTextView, so the wheel must only hand back
        // rows that this adapter created.
        if (convertView == null) {
            item = new CustomTextView(context);
            item.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        } else {
            item = (CustomTextView) convertView;
        }
        String value;
        // Values below ten get a leading zero: 7 becomes "07", and 12 stays "12".
        if (items.get(position) < 10)
            value = "0" + items.get(position);
        else
            value = items.get(position) + "";
        CustomTextView tv = (CustomTextView) item;

        tv.setGravity(gravity);
        // The selected row is drawn at 21dip in selectedColor, and every other row at 19dip in
        // normalColor. The colours stay 0 until setSelection sets them.
        if (selectedIndex == position) {
            tv.setTextColor(selectedColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        } else {
            tv.setTextColor(normalColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        }
        tv.setText(value);

        return item;
    }
}
