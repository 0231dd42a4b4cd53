/*
 * Builds the about/settings list: row 0 shows the app version, and each later row pairs an icon
 * with a title taken from two parallel arrays.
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
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.code.view.text.CustomTextView;

public class SettingsAdapter extends BaseAdapter {

    private Context context;

    /**
     * titles and icons are parallel: index i of each belongs to row i + 1, so both must keep the
     * same length.
     */
    private int[] titles = {R.string.settingOfficialWebsite, R.string.settingAgreement};
    private int[] icons  = {R.mipmap.setting_offer, R.mipmap.setting_protect};

    public SettingsAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra row for the version header, so the two entries give three rows.
        return titles.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // Views are inflated on every call without recycling, because the header and item rows use
        // different layouts.
        if (position == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.about_okok_top,null);
            CustomTextView textView = (CustomTextView)view.findViewById(R.id.about_okok_version);
            try {
                // If reading the version name throws, the stack trace is printed and the header
                // keeps its inflated text.
                textView.setText("当前版本："+ SharedPrefs.getVersionName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.about_okok_list_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);

            // Position 1 maps to index 0 of both arrays.
            icon.setImageResource(icons[ position - 1 ]);
            title.setText(titles[ position - 1 ]);
        }

        return view;
    }
}
