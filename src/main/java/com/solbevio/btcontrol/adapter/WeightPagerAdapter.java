/*
 * Decides which data pages the main pager shows and keeps a DataType for each page in a parallel
 * list, so positions and types map both ways. The weight page is always first. Further pages are
 * added only for a logged-in user, in this order: food and exercise, blood glucose, blood
 * pressure, each only when the scale configuration reports its type. The constructor builds both
 * lists through addFragments.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseFragment;
import com.solbevio.btcontrol.bloodpress.BloodPressFragment;
import com.solbevio.btcontrol.bluettooth.WeightFragment;
import com.solbevio.btcontrol.sportandfoot.SportAndFootFragment;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.model.DataType;

import java.util.ArrayList;
import java.util.List;

public class WeightPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<BaseTypefragemnt> fragments;
    /**
     * Parallel to fragments: dataTypes.get(i) describes fragments.get(i).
     */
    private List<DataType> dataTypes;
    private ScaleConfig scaleConfig;

    public WeightPagerAdapter(Context context, FragmentManager fm, WeightFragment.Callback callback) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        dataTypes = new ArrayList<>();
        scaleConfig = ScaleConfig.get(context);
        addFragments(callback);
    }

    public int getPosition(DataType dataType){
        // Returns -1 when the type has no page, for example BSL when the scale does not report
        // that type.
        return dataTypes.indexOf(dataType);
    }

    public DataType getDataType(int position) {
        return dataTypes.get(position);
    }

    public void addFragments(WeightFragment.Callback callback) {

        WeightFragment weightFragment = new WeightFragment();
        weightFragment.setCallback(callback);
        fragments.add(weightFragment);
        dataTypes.add(DataType.WEIGHT);
        // A logged-out user gets only the weight page.
        if (!AccountManager.getInstance(context).isLogin()){
            return;
        }

            // Exercise or food support adds a single combined page, recorded as FOOD, and only
            // when the account also allows food and exercise.
            if (scaleConfig.hasType(DataType.EXERCISE.getType())
                    || scaleConfig.hasType(DataType.FOOD.getType())) {
                if (AccountManager.getInstance(context).isFoodExerciseAllowed()) {
                SportAndFootFragment sportAndFootFragment = new SportAndFootFragment();
                fragments.add(sportAndFootFragment);
                dataTypes.add(DataType.FOOD);
                }
            }
            // Blood glucose and blood pressure pages depend only on the scale's reported types.
            if (scaleConfig.hasType(DataType.BSL.getType())) {
                BloodGlucoseFragment fragment = new BloodGlucoseFragment();
                fragments.add(fragment);
                dataTypes.add(DataType.BSL);
            }
            if (scaleConfig.hasType(DataType.BP.getType())) {
                BloodPressFragment fragment = new BloodPressFragment();
                fragments.add(fragment);
                dataTypes.add(DataType.BP);
            }
        }


    public BaseTypefragemnt getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the fragment stored at that position, so the same instance is handed out each time
     * it is asked for.
     */
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
