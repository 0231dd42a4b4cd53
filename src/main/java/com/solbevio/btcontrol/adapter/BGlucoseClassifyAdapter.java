/*
 * Lists blood-glucose help content below a fixed header. Row 0 is a header view inflated once in
 * the constructor, and every later row maps to items[position - 1]. Each String element becomes a
 * section title row, and any other element is cast to BGlucoseHelpEntity and shown as a title and
 * a body.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.blood.BGlucoseHelpEntity;

import java.util.List;

public class BGlucoseClassifyAdapter extends BaseAdapter{

    private Context       context;
    private View          topView;
    /**
     * Mixes String section titles with BGlucoseHelpEntity entries; an element of any other type
     * fails the cast in getView.
     */
    private List<Object>  items;

    public BGlucoseClassifyAdapter(Context context, List<Object> items) {
        super();
        this.context = context;
        this.items = items;
        topView = LayoutInflater.from(context).inflate(R.layout.bglucose_classify_list_top, null);
    }

    @Override
    public int getCount() {
        // One extra row for the header, so three items give four rows.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // getItem uses the same -1 offset that getView uses; the header row has no item.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same header instance is returned each time, whatever convertView holds.
        if (position == 0) {
            convertView = topView;
        } else {
            Object o = items.get(position - 1);
            if (o instanceof String) {
                String str = (String)o;
                // Section title rows are inflated fresh and carry no tag, so they are never reused
                // as entry rows.
                convertView = LayoutInflater.from(context).inflate(R.layout.bglucose_classify_list_item_top, null);
                ((TextView)convertView.findViewById(R.id.strText)).setText(str);
            } else {
                ViewHolder holder = null;
                BGlucoseHelpEntity entity = (BGlucoseHelpEntity)o;
                // A recycled view is reused only if it carries a ViewHolder tag; the header and
                // section title rows have none, so they lead to a fresh inflate.
                if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.bglucose_classify_list_item, null);
                    holder.titleText = (TextView)convertView.findViewById(R.id.titleText);
                    holder.contentText = (TextView)convertView.findViewById(R.id.contentText);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder)convertView.getTag();
                }

                holder.titleText.setText(entity.getTitle());
                holder.contentText.setText(entity.getContent());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleText;
        TextView contentText;
    }
}
