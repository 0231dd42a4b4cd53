/*
 * Builds a settings ListView from two parallel lists: title string ids and icon ids. In these
 * lists, 0 marks a grey spacer row and 1 marks a bottom row holding a logout button; any other
 * value is a real setting row. getView picks the row kind from the title value and builds a fresh
 * view on each call. In setting rows, the feedback row shows a red dot driven by setShowRedDot,
 * the clear row shows the cache size, and the wifi row shows a switch bound to ScaleConfig's wifi
 * state. The logout button gets whatever listener is set when its row is built, so
 * setLogoutListener must run before the list draws.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.CacheUtil;
import com.solbevio.code.code.util.DensityUtil;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;

    /**
     * Overwritten for each setting row built in getView and used only inside that call; it is
     * never stored as a view tag.
     */
    private SettingViewHolder holder;

    private List<Integer> titleResIds;

    private List<Integer> iconResIds;

    private LayoutInflater inflater;

    /**
     * Read only when the feedback row is built; change it through setShowRedDot so the list is
     * redrawn.
     */
    boolean showRedDot;

    public SettingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        // The rows are fixed here once, so a later change to the move-show setting has no effect
        // until a new adapter is made.
        initItems();
    }

    /**
     * Both lists must keep the same length and order, because getView looks up the icon at the
     * title's position. With move-show enabled each list has 10 entries; without it, 9, and every
     * later row shifts up by one.
     */
    private void initItems() {
        titleResIds = new ArrayList<Integer>();

        titleResIds.add(R.string.settingUnit);
        titleResIds.add(R.string.settingWeightTip);
        titleResIds.add(0);
        titleResIds.add(R.string.settingAboutWe);
        titleResIds.add(R.string.settingFeedback);
        titleResIds.add(0);
        // isMoveShowEnabled is asked again for the icon list; both answers must agree or icons and
        // titles go out of step.
        if (AccountManager.getInstance(context).isMoveShowEnabled()) {
            titleResIds.add(R.string.settingMoveShow);
        }
        titleResIds.add(R.string.settingWifi);
        titleResIds.add(R.string.settingClear);
        // The sentinel 1 is the last entry, so the logout row always sits at the end of the list.
        titleResIds.add(1);

        iconResIds = new ArrayList<Integer>();

        iconResIds.add(R.mipmap.setting_unit);
        iconResIds.add(R.mipmap.setting_remind);
        iconResIds.add(0);
        iconResIds.add(R.mipmap.setting_aboutokok);
        iconResIds.add(R.mipmap.setting_feedback);
        iconResIds.add(0);
        if (AccountManager.getInstance(context).isMoveShowEnabled()) {
            iconResIds.add(R.mipmap.setting_type);
        }
        iconResIds.add(R.mipmap.setting_wifi);
        iconResIds.add(R.mipmap.setting_clear);
        iconResIds.add(1);
    }

    public int dpToPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public Integer getTitleResId(int index) {
        // A null list yields 0, the same value as the spacer sentinel.
        return titleResIds == null ? 0 : titleResIds.get(index);
    }

    @Override
    public int getCount() {
        return titleResIds == null ? 0 : titleResIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed title id, or the sentinel 0 or 1 for non-setting rows.
        return getTitleResId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The sentinel check unboxes the Integer, so it compares values. A spacer is a plain grey
        // view whose height of 40 is in raw pixels, not dp.
        if (titleResIds.get(position) == 0) {
            convertView = new View(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40);
            convertView.setLayoutParams(params);
            convertView.setBackgroundColor(Color.rgb(240, 240, 245));
        } else if (titleResIds.get(position) == 1) {
            LinearLayout bottomWrap = new LinearLayout(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            bottomWrap.setLayoutParams(params);
            bottomWrap.setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(18));
            bottomWrap.setBackgroundColor(Color.rgb(240, 240, 245));
            convertView = bottomWrap;

            CustomTextView logoutBtn = new CustomTextView(context);

            AbsListView.LayoutParams logoutBtnParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            logoutBtn.setLayoutParams(logoutBtnParams);
            logoutBtn.setBackgroundResource(R.drawable.red_corner_box);
            logoutBtn.setPadding(0, dpToPx(18), 0, dpToPx(18));
            logoutBtn.setTypeface(2);
            logoutBtn.setTextSize(40);
            logoutBtn.setGravity(Gravity.CENTER);
            logoutBtn.setText(R.string.loginOut);
            logoutBtn.setTextColor(Color.WHITE);
            // When no one is logged in the button is never added, so the row is just the padded
            // grey block. The listener below is still set on the detached button.
            if (AccountManager.getInstance(context).isLoggedIn()) {
                bottomWrap.addView(logoutBtn);
            }
            logoutBtn.setOnClickListener(logoutListener);
        } else {
            holder = new SettingViewHolder();

            // A new layout is inflated for every setting row; convertView is replaced without
            // being reused.
            convertView = inflater.inflate(R.layout.item_setting, parent, false);

            holder.headImage = (ImageView) convertView.findViewById(R.id.item_setting_head_image);
            holder.arrow = (ImageView) convertView.findViewById(R.id.item_setting_arrow);
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.item_setting_head_name);
            holder.valueText = (CustomTextView) convertView.findViewById(R.id.item_setting_value);
            holder.wifiSwitch = (SwitchButton) convertView.findViewById(R.id.item_setting_wifi);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.item_setting_head_point);
            // Only the feedback row can show the red dot; every other row hides it with INVISIBLE,
            // which keeps its space in the layout.
            if (titleResIds.get(position) == R.string.settingFeedback) {
                if (showRedDot) {
                    holder.redPoint.setVisibility(View.VISIBLE);
                } else {
                    holder.redPoint.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.redPoint.setVisibility(View.INVISIBLE);
            }

            if (titleResIds.get(position) == R.string.settingClear) {
                holder.valueText.setVisibility(View.VISIBLE);
                // If getTotalCacheSize throws, the stack trace is printed and the value text keeps
                // whatever the freshly inflated layout holds.
                try {
                    holder.valueText.setText(CacheUtil.getTotalCacheSize(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.valueText.setVisibility(View.INVISIBLE);
            }

            // The wifi row swaps the arrow for the switch. Any stored wifi state other than 1
            // shows as off.
            if (titleResIds.get(position) == R.string.settingWifi) {
                holder.wifiSwitch.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.GONE);
                if (ScaleConfig.getInstance(context).getWifiState() == 1) {
                    holder.wifiSwitch.setChecked(true);
                } else {
                    holder.wifiSwitch.setChecked(false);
                }
                // Toggling writes 1 for on and 0 for off back to ScaleConfig, the same values read
                // above.
                holder.wifiSwitch.setOnChangedListener(new SwitchButton.OnChangedListener() {
                    @Override
                    public void onChanged(SwitchButton view, boolean checked) {
                        if (checked) {
                            ScaleConfig.getInstance(context).setWifiState(1);
                        } else {
                            ScaleConfig.getInstance(context).setWifiState(0);
                        }
                    }
                });
            } else {
                holder.wifiSwitch.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
            }

            // Uses the icon at the same position as the title, relying on the two lists being
            // aligned.
            holder.headImage.setImageResource(iconResIds.get(position));
            holder.nameText.setText(titleResIds.get(position));
        }

        return convertView;
    }

    private class SettingViewHolder {
        ImageView headImage;
        ImageView arrow;
        ImageView redPoint;
        CustomTextView nameText;
        CustomTextView valueText;
        SwitchButton wifiSwitch;
    }

    private View.OnClickListener logoutListener;

    /**
     * Only rows built after this call get the new listener, because getView copies the field value
     * into each button.
     */
    public void setLogoutListener(View.OnClickListener listener) {
        this.logoutListener = listener;
    }

    public void setShowRedDot(boolean show) {
        // The refresh rebuilds the feedback row so the dot appears or disappears.
        this.showRedDot = show;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Passes a click on the adapter itself on to logoutListener; getView attaches
        // logoutListener to the button directly instead.
        if (logoutListener != null) {
            logoutListener.onClick(v);
        }
    }
}
