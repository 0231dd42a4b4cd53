/*
 * Feeds a profile list built from a RoleInfo: each row shows a label from items and a value from
 * values at the same index. Row 0 shows the avatar, row 2 a sex switch, and the other rows a text
 * value, with height shown as feet and inches or centimetres and weights formatted in the user's
 * unit. When AccountManager reports the role as locked, the two weight rows are left out.
 * setRoleInfo refreshes values and redraws, and switch changes go to the listener given to
 * setListener.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ImageHelper;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.text.SwitchTextView;

import java.util.ArrayList;
import java.util.List;

public class AboutMeAdapter extends BaseAdapter {

    private RoleInfo                     roleInfo;
    private LayoutInflater               inflater;
    private Context                      context;
    /**
     * Holder for the row currently being bound; it is replaced on every getView call.
     */
    private ViewHolder                   holder;
    private AdapterView.OnItemClickListener listener;
    /**
     * Label string resource ids in display order; a label's position must match the index of its
     * value in values.
     */
    private List<Integer>                items;
    /**
     * Seven slots by row position: icon path, nickname, sex, birthday, height, initial weight and
     * goal weight.
     */
    private String[]                     values;

    public AboutMeAdapter(Context context, RoleInfo roleInfo) {
        super();

        this.context = context;
        this.roleInfo = roleInfo;

        inflater = LayoutInflater.from(context);

        initItems();
        initValues();
    }


    private void initItems() {
        items = new ArrayList<>();
        items.add(R.string.aboutHead);
        items.add(R.string.aboutNickname);
        items.add(R.string.aboutSex);
        items.add(R.string.aboutBirthday);
        items.add(R.string.aboutHeight);
        // A locked role gets only five rows, so positions 5 and 6 never reach getView.
        if (!AccountManager.getInstance(context).isRoleLocked(roleInfo)) {
            items.add(R.string.aboutWeightInit);
            items.add(R.string.aboutWeightGoal);
        }
    }


    private void initValues() {
        if (roleInfo != null) {
            // Sized for all seven rows whatever the lock state; slots 5 and 6 stay null for a
            // locked role.
            values = new String[ 7 ];
        }
        values[ 0 ] = roleInfo.getIcon_image_path();
        values[ 1 ] = roleInfo.getNickname();
        values[ 2 ] = roleInfo.getSex();
        values[ 3 ] = roleInfo.getBirthday();
        // Numbers are kept as text here and parsed back to float in getView.
        values[ 4 ] = roleInfo.getHeight() + "";
        if (!AccountManager.getInstance(context).isRoleLocked(roleInfo)) {
            values[ 5 ] = roleInfo.getWeight_init() + "";
            values[ 6 ] = roleInfo.getWeight_goal() + "";
        }
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only values are rebuilt; the row list chosen in the constructor stays as it was.
     */
    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        initValues();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the label resource id as an Integer, not the row's value.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated row and kept in its tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_about_me, parent, false);
            holder.headImage = (ImageView) convertView.findViewById(R.id.about_head_image);
            holder.headView = (CircleImageView) convertView.findViewById(R.id.about_head);
            holder.arrow = (ImageView) convertView.findViewById(R.id.about_arrow);
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.about_head_name);
            holder.valueText = (CustomTextView) convertView.findViewById(R.id.about_head_value);
            holder.sexSwitch = (SwitchTextView) convertView.findViewById(R.id.about_sex_swithch);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // items holds a string resource id, so setText resolves it to the localized label.
        holder.nameText.setText(items.get(position));
        if (position == 0) {
            holder.sexSwitch.setVisibility(View.INVISIBLE);
            holder.valueText.setVisibility(View.INVISIBLE);
            holder.headView.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            ImageHelper.loadIconCached(context, holder.headView, values[ 0 ], R.mipmap.default_head_image);
        } else if (position == 2) {
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.valueText.setVisibility(View.INVISIBLE);
            holder.headView.setVisibility(View.INVISIBLE);
            holder.sexSwitch.setVisibility(View.VISIBLE);
            holder.sexSwitch.requestFocus();
            // The switch is checked only when the stored sex, trimmed, equals the literal 男; null
            // or any other value leaves it unchecked.
            if (values[ 2 ] != null && values[ 2 ].trim().equals("男")) {
                holder.sexSwitch.setChecked(true);
            } else {
                holder.sexSwitch.setChecked(false);
            }
            // A new forwarding listener is attached on each bind; switch changes do nothing until
            // setListener has supplied an outer listener.
            holder.sexSwitch.setOnChangedListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            });
        } else {
            holder.valueText.setVisibility(View.VISIBLE);
            holder.sexSwitch.setVisibility(View.INVISIBLE);
            holder.headView.setVisibility(View.INVISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);

            // Null values show as empty text unless a branch below replaces them.
            String value = values[ position ] == null ? "" : values[ position ];
            if (position == 4) {
                // When the configured unit type is 1401, the height goes through cmToFeetInch and
                // its two numbers are shown as feet and inches, so {5, 11} becomes 5'11";
                // otherwise " cm" is appended to the stored text.
                if (ScaleConfig.get(context).getUnitType() == 1401) {
                    int[] inch = WeightFormatter.cmToFeetInch(Float.parseFloat(values[ 4 ]));
                    value = inch[0]+"'"+inch[1]+"\"";
                }else {
                    value = values[ position ] + " cm";
                }
            } else if (position == 5 || position == 6) {
                if (!AccountManager.getInstance(context).isRoleLocked(roleInfo)) {
                    // The stored weight is formatted through WeightFormatter with an empty second
                    // argument and flag 1, then followed by a space and the current weight unit.
                    value = WeightFormatter.formatWeight(context, Float.parseFloat(values[ position ]),
                            "", (byte) 1) +
                            " " + WeightFormatter.getWeightUnit(context);
                }
            }

            holder.valueText.setText(value);
        }

        return convertView;
    }

    /**
     * Child views of one row, stored in that row's tag.
     */
    private class ViewHolder {
        ImageView         headImage;
        CircleImageView   headView;
        ImageView         arrow;
        CustomTextView    nameText;
        CustomTextView    valueText;
        SwitchTextView    sexSwitch;
    }
}
