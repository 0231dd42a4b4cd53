/*
 * Turns blood pressure and blood glucose readings into integer levels, maps those levels to
 * localized advice strings, and scores a glucose reading on a three-band linear scale. The level
 * methods produce the -1, 0, 1 or 0 to 3 values that the hint and score methods take as input.
 */
package com.solbevio.code.code.util;

import android.content.Context;

import com.solbevio.code.R;

public class HealthLevelUtil {
    /**
     * 血压等级
     * 0 正常
     * 1 高（轻力）
     * 2 高（中度）
     * 3 高（高度）
     *
     * @param systolic
     * @param diastolic
     * @return
     */
    public static int getBloodPressureLevel(int systolic, int diastolic) {
        int sLevel = 0;
        // Systolic bands: below 130 gives 0, 130 to 159 gives 1, 160 to 179 gives 2, and 180 or
        // more gives 3.
        if (systolic < 130) {
            sLevel = 0;
        } else if (systolic >= 130 && systolic <= 159) {
            sLevel = 1;
        } else if (systolic > 159 && systolic <= 179) {
            sLevel = 2;
        } else {
            sLevel = 3;
        }
        int dLevel = 0;
        // Diastolic bands: below 85 gives 0, 85 to 99 gives 1, 100 to 109 gives 2, and 110 or more
        // gives 3.
        if (diastolic >= 85) {
            if (diastolic >= 85 && diastolic <= 99) {
                dLevel = 1;
            } else if (diastolic > 99 && diastolic <= 109) {
                dLevel = 2;
            } else {
                dLevel = 3;
            }
        }

        int level;
        // The result is the higher of the two levels; for example, 150/105 gives sLevel 1 and
        // dLevel 2, so 2.
        if (sLevel == dLevel) {
            level = sLevel;
        } else if (sLevel > dLevel) {
            level = sLevel;
        } else {
            level = dLevel;
        }
        return level;
    }

    /**
     * 根据血压等级获取高血压建议
     *
     * @param context
     * @param level
     * @return
     */
    public static String getBloodPressureHint(Context context, int level) {
        // Level 0 and any value outside 1 to 3 get the level-0 hint.
        String hint = context.getString(R.string.bPressLevelHint0);
        if (level == 1) {
            hint = context.getString(R.string.bPressLevelHint1);
        } else if (level == 2) {
            hint = context.getString(R.string.bPressLevelHint2);
        } else if (level == 3) {
            hint = context.getString(R.string.bPressLevelHint3);
        }
        return hint;
    }


    /**
     * 空腹等级
     * 0正常
     * 1血糖高
     *
     * @param value
     * @return
     */
    public static int getFastingGlucoseLevel(float value){
        int level = 0;
        // Below 3.9 gives -1, above 6.1 gives 1, and 3.9 to 6.1 inclusive gives 0.
        if (value < 3.9f){
            level = -1;
        }else if (value > 6.1f){
            level = 1;
        }
        return level;
    }
    /**
     * 血糖健康值
     * @param score
     * @param level
     * @return
     */
    public static int getGlucoseScore(int score, float start, float end, float value, int level) {
        // Each band maps linearly onto one third of score: low from 1.1 to start, normal from
        // start to end, high from end to 33.3; score/3 uses integer division first, and for
        // example score 90, start 4, end 6, value 5 at level 0 gives 30+15=45; other levels give
        // 0.
        int fScore = 0;
        if (level == -1) {
            fScore = (int) (score / 3 / (start - 1.1f )* (value - 1.1f) );
        } else if (level == 0) {
            fScore = score / 3 + (int) (score / 3 / (end - start) * (value - start));
        } else if (level == 1) {
            fScore = 2*score / 3 + (int) (score / 3 / (33.3f - end) * (value - end));
        }
        return fScore;
    }

    /**
     * 根据血糖等级获取血糖建议
     *
     * @param context
     * @param level
     * @return
     */
    public static String getGlucoseLevelHint(Context context, int level) {
        // Level 0 and any unlisted level get Hint2; -1 maps to Hint1 and 1 maps to Hint3.
        String hint = context.getString(R.string.bGucoseLevelHint2);
        if (level == -1) {
            hint = context.getString(R.string.bGucoseLevelHint1);
        } else if (level == 1) {
            hint = context.getString(R.string.bGucoseLevelHint3);
        }
        return hint;
    }
    /**
     * 餐后血糖等级
     * 0正常
     * 1血糖高
     *
     * @param value
     * @return
     */
    public static int getPostprandialGlucoseLevel(float value){
        int level = 0;
        // Same shape as the fasting rule, with thresholds 6.7 and 9.4.
        if (value < 6.7f){
            level = -1;
        }else if (value > 9.4f){
            level = 1;
        }
        return level;
    }

}
