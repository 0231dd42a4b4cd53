/*
 * Lists toggles for which data types are enabled in the app's dynamic type configuration, drawing
 * each row as a titled switch. Each switch reads its state from ScaleConfig. When a switch is
 * flipped, applyToggle updates ScaleConfig first and then, for a logged-in user with a network
 * connection, uploads the whole set of dynamic types. The rows come from the parallel icons and
 * titles arrays built in the constructor, which hold one entry; the title resource id decides both
 * the switch background and which types a toggle changes.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;

public class DynamicSelectAdapter extends BaseAdapter {


    private Context context;

    /**
     * Parallel arrays: icons[i] is the drawable drawn before titles[i], and the title's resource
     * id is also the key that selects behaviour in getView and applyToggle.
     */
    private int[] icons, titles;

    public DynamicSelectAdapter(Context context) {
        this.context = context;
        icons = new int[]{R.mipmap.sport_food_title_flag};
        titles = new int[]{R.string.titleFoodExercise};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title's string resource id, boxed as an Integer, not the text.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DynamicViewHolder holder;
        if (convertView == null) {
            holder = new DynamicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_select, parent, false);
            holder.titleText = (CustomTextView) convertView.findViewById(R.id.dynamic_select_title);
            holder.switchButton = (SwitchButton) convertView.findViewById(R.id.dynamic_select_switchbt);
            convertView.setTag(holder);
        } else {
            holder = (DynamicViewHolder) convertView.getTag();
        }

        holder.titleText.setText(titles[position]);
        // Puts the icon on the start side, so it follows the layout direction.
        holder.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[position], 0, 0, 0);
        // The off and knob backgrounds are shared by all rows; only the on background differs, and
        // the branches below set it.
        holder.switchButton.setOfBgRes(R.mipmap.dynamic_type_off);
        holder.switchButton.setBtBgRes(R.mipmap.dynamic_switch_bt);
        // The food-and-exercise switch shows as on when EXERCISE alone is in the configuration;
        // FOOD is not checked here, even though a toggle changes both.
        if (titles[position] == R.string.titleFoodExercise) {
            holder.switchButton.setOnBgRes(R.mipmap.sport_food_swich_bg);
            if(ScaleConfig.getInstance(context).hasDynamicType(DataType.EXERCISE.getType())) {
                holder.switchButton.setChecked(true);
            }else {
                holder.switchButton.setChecked(false);
            }
        } else if (titles[position] == R.string.blood_glucose) {
            holder.switchButton.setOnBgRes(R.mipmap.bglucose_swich_bg);
            if (ScaleConfig.getInstance(context).hasDynamicType(DataType.BSL.getType())) {
                holder.switchButton.setChecked(true);
            }else {
                holder.switchButton.setChecked(false);
            }
        } else if (titles[position] == R.string.blood_pressure) {
            holder.switchButton.setOnBgRes(R.mipmap.bpress_swich_bg);
            if (ScaleConfig.getInstance(context).hasDynamicType(DataType.BP.getType())) {
                holder.switchButton.setChecked(true);
            }else {
                holder.switchButton.setChecked(false);
            }
        }

        // A fresh listener replaces any left from a recycled row, so the toggle acts on this row's
        // title.
        holder.switchButton.setOnChangedListener(new SwitchButton.OnChangedListener() {

            @Override
            public void onChanged(SwitchButton sb, boolean on) {
                applyToggle(titles[position], on);
            }
        });
        return convertView;
    }

    /**
     * Changes the local configuration before any upload, so the setting holds even without a login
     * or network. A title that matches no branch changes nothing locally but still goes through
     * the upload check.
     */
    private void applyToggle(int titleRes, boolean checked) {
        if (titleRes == R.string.titleFoodExercise) {
            // Food and exercise share one switch: turning it on adds both EXERCISE and FOOD, and
            // turning it off removes both.
            if (checked) {
                ScaleConfig.getInstance(context).addDynamicType(DataType.EXERCISE.getType());
                ScaleConfig.getInstance(context).addDynamicType(DataType.FOOD.getType());
            } else {
                ScaleConfig.getInstance(context).removeDynamicType(DataType.EXERCISE.getType());
                ScaleConfig.getInstance(context).removeDynamicType(DataType.FOOD.getType());
            }
        } else if (titleRes == R.string.blood_glucose) {
            if (checked) {
                ScaleConfig.getInstance(context).addDynamicType(DataType.BSL.getType());
            } else {
                ScaleConfig.getInstance(context).removeDynamicType(DataType.BSL.getType());
            }
        } else if (titleRes == R.string.blood_pressure) {
            if (checked) {
                ScaleConfig.getInstance(context).addDynamicType(DataType.BP.getType());
            } else {
                ScaleConfig.getInstance(context).removeDynamicType(DataType.BP.getType());
            }
        }

        // Uploads the full current type set rather than the single change, so the server copy
        // matches ScaleConfig after any toggle; both callback methods are empty, so the result is
        // not used.
        if (AccountManager.getInstance(context).isLoggedIn() && NetworkUtil.isNetworkAvailable(context)) {
            HttpsHelper.getInstance(context)
                    .uploadDynamicTypes(ScaleConfig.getInstance(context).getDynamicTypes(), new ApiHttpClient.Callback() {
                        @Override
                        public void onResult(Object object) {
                        }

                        @Override
                        public void onProgress(String message, int percent) {
                        }
                    });
        }
    }

    /**
     * Stored as the row view's tag to skip view lookups when the view is recycled.
     */
    class DynamicViewHolder {
        CustomTextView titleText;
        SwitchButton switchButton;
    }
}
