/*
 * Lists a fixed table of blood pressure classes in a ListView, one two-line row per class.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.HealthLevelUtil;

/**
 * The blood pressure classes of HealthLevelUtil.getBloodPressureLevel, one row each: the
 * systolic/diastolic range (mmHg) and the class's hint.
 */
public class ClassifyAdapter extends BaseAdapter {
    /**
     * Row order is the level order: getView passes the row position to getBloodPressureHint as the
     * level, so reordering these strings would pair them with other hints.
     */
    private static final String[] RANGES = {"< 130 / < 85", "130-159 / 85-99", "160-179 / 100-109", "≥ 180 / ≥ 110"};
    private final Context context;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return RANGES.length;
    }

    @Override
    public Object getItem(int position) {
        return RANGES[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids; the table never changes, so they stay stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; otherwise it inflates the platform's two-line item
        // layout, whose text1 and text2 are filled below.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(context.getString(R.string.bPressClassRange, RANGES[position]));
        ((TextView) view.findViewById(android.R.id.text2)).setText(HealthLevelUtil.getBloodPressureHint(context, position));
        return view;
    }
}
