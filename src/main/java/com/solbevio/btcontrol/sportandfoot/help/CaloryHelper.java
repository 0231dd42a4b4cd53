/*
 * Gives the current account role's basal metabolism, preferring the latest stored value and
 * otherwise computing one from weight, height and age. It also defines the Suggest categories,
 * which map each entry to a name, an icon and a sex-specific tip string. Both parts pick a branch
 * by comparing the role's sex against the same fixed string.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

public class CaloryHelper {

    /**
     * Uses the stored value from getLatestMetabolism when it is nonzero, otherwise estimates one from
     * weight, height and age; the result is rounded to the nearest whole number.
     */
    public static int calculateBasalMetabolism(Context context){
        RoleInfo roleInfo = AccountManager.getInstance(context).getRoleInfo();
        float metabolicRate = WeightDataStore.getInstance(context)
                .getLatestMetabolism(roleInfo.getId());
        // A stored value of exactly zero counts as absent and falls through to the estimate.
        if (metabolicRate != 0) {
            return Math.round(metabolicRate);
        }

        // No stored value: estimate from weight, height and age
        float weight = roleInfo.getWeight_init();
        WeightEntity weightEntity = WeightDataStore.getInstance(context).getLatest(roleInfo);
        if (weightEntity != null) {
            weight = weightEntity.getWeight();
        }

        // Matching the fixed string picks the first coefficient set and anything else picks the
        // second; e.g. weight 70, height 170 and age 30 in the first branch give 961.1 + 67 + 850
        // - 207 = 1671.1, returned as 1671.
        if (roleInfo.getSex().equals("\u7537")) {
            metabolicRate = (weight * 13.73f) + 67 + (roleInfo.getHeight() * 5)
                    - (DateUtil.getAge(roleInfo.getBirthday()) * 6.9f);
        } else {
            metabolicRate = (weight * 9.6f) + 661 + (1.72f * roleInfo.getHeight())
                    - (DateUtil.getAge(roleInfo.getBirthday()) * 4.7f);
        }
        return Math.round(metabolicRate);
    }

    /**
     * Each constant pairs a string resource for its name with a mipmap icon resource; getSuggest
     * picks a tip by the name resource.
     */
    public enum Suggest {
        SPORT(R.string.serverSport, R.mipmap.detail_sport),
        BREAKFAST(R.string.sportBreakfast, R.mipmap.detail_breakfast),
        LUNCH(R.string.sportLunch, R.mipmap.detail_lunch),
        DINNER(R.string.sportSupper, R.mipmap.detail_dinner),
        SNACK(R.string.sportExtraMeal, R.mipmap.detail_tea);

        private int nameId;
        private int drawableId;

        Suggest(int nameId, int drawabledID) {
            this.nameId = nameId;
            this.drawableId = drawabledID;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public int getNameId() {
            return nameId;
        }

        /**
         * Matches on nameId rather than on the constant itself; each of the five constants matches
         * one branch for either sex, so the unknow_tip fallback is reached only for a nameId
         * outside these five.
         */
        public int getSuggest(String sex) {
            if (sex.equals("\u7537")) {
                if (nameId == R.string.serverSport) {
                    return R.string.suggest_sport_man_tip;
                } else if (nameId == R.string.sportBreakfast) {
                    return R.string.suggest_breakfast_man_tip;
                } else if (nameId == R.string.sportLunch) {
                    return R.string.suggest_lunch_man_tip;
                } else if (nameId == R.string.sportSupper) {
                    return R.string.suggest_dinner_man_tip;
                } else if (nameId == R.string.sportExtraMeal) {
                    return R.string.suggest_snack_man_tip;
                }
            } else {
                if (nameId == R.string.serverSport) {
                    return R.string.suggest_sport_woman_tip;
                } else if (nameId == R.string.sportBreakfast) {
                    return R.string.suggest_breakfast_woman_tip;
                } else if (nameId == R.string.sportLunch) {
                    return R.string.suggest_lunch_woman_tip;
                } else if (nameId == R.string.sportSupper) {
                    return R.string.suggest_dinner_woman_tip;
                } else if (nameId == R.string.sportExtraMeal) {
                    return R.string.suggest_snack_woman_tip;
                }
            }
            return R.string.unknow_tip;
        }
    }
}
