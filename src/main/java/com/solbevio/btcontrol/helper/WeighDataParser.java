/*
 * For one weighing and a role, works out which segment of each index's standard the weighing falls
 * in, and turns that into levels, grid rows, reached and missed lists, a score and the full health
 * report. The static part holds the standards and the level helpers. The instance part rewrites a
 * record for a role in matchRole and builds every report from the private rows list, which fixes
 * which indices appear and in what order. The singleton stores the application context that
 * resource texts and the current role need, so getInstance or init must run first.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportIndexInfo;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportTargetItem;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ParamStandardInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads a weighing against the standards of its role: levels (a level counts the thresholds at or
 * below the value), standard ranges {outer min, inner bounds..., outer max}, derived values, the
 * report rows and the score. Impedance (R1) records are worked out by BodyCompositionCalculator.
 * Sex is the role's stored value, "女" (the women string) or "男".
 */
public class WeighDataParser {
    /**
     * Only the women string matters: any other sex value reads as a man.
     */
    private static final String WOMAN = "女", MAN = "男";
    /**
     * Set by init; text and createWeightEntity read it, and currentRole returns null while it is
     * unset.
     */
    private static Context appContext;
    private static WeighDataParser instance;

    /** Index standards: name, icon, segment names, tips, colours, fixed thresholds, and the segments that count as reached (bit per segment). */
    public enum StandardSet {
        /**
         * Segments: under 18.5, 18.5 to under 24, 24 to under 28, and 28 and above. good 2 (binary
         * 10) makes only segment 1 count as reached.
         */
        BMI(R.string.ReportIndexName_bmi, R.mipmap.index_bmi, new float[]{18.5f, 24f, 28f}, 2,
                S(R.string.std_thin, R.string.std_standard, R.string.std_overweight, R.string.std_obese),
                S(R.string.tip_bmi_1, R.string.tip_bmi_2, R.string.tip_bmi_3, R.string.tip_bmi_4), S(R.color.corState1, R.color.corState2, R.color.corState3, R.color.corState4)),
        /**
         * Shares BMI's thresholds, names, tips and colours as the same array objects, so a
         * constant can only borrow from one declared above it. rows uses getWeightStandards for
         * the weight thresholds instead of these BMI values.
         */
        WEIGHT(R.string.ReportIndexName_weight, R.mipmap.index_weight, BMI.levelNums, 2, BMI.standards, BMI.tips, BMI.color),
        /**
         * No fixed thresholds, because the fat bounds depend on sex and age (see
         * getAxungeStandards); good 2 marks only the standard segment.
         */
        AXUNGE(R.string.ReportIndexName_axunge, R.mipmap.index_axunge, null, 2,
                S(R.string.std_low, R.string.std_standard, R.string.std_high, R.string.std_obese),
                S(R.string.tip_fat_1, R.string.tip_fat_2, R.string.tip_fat_3, R.string.tip_fat_4), BMI.color),
        AXUNGEWEIGHT(R.string.ReportIndexName_axungeweight, R.mipmap.index_axunge, null, 2, AXUNGE.standards, AXUNGE.tips, AXUNGE.color),
        /**
         * good 6 (binary 110) counts both standard and excellent as reached.
         */
        MUSCLE(R.string.ReportIndexName_muscle, R.mipmap.index_muscle, null, 6,
                S(R.string.std_low, R.string.std_standard, R.string.std_excellent),
                S(R.string.tip_muscle_1, R.string.tip_muscle_2, R.string.tip_muscle_3), S(R.color.corState1, R.color.corState2, R.color.corState5)),
        MUSCLEWEIGHT(R.string.ReportIndexName_muscleweight, R.mipmap.index_muscle, null, 6, MUSCLE.standards, MUSCLE.tips, MUSCLE.color),
        /**
         * Segments: under 10, 10 to under 15, and 15 and above; good 1 counts only the first as
         * reached.
         */
        VISCERA(R.string.ReportIndexName_viscera, R.mipmap.index_viscera, new float[]{10f, 15f}, 1,
                S(R.string.std_standard, R.string.std_high, R.string.std_very_high),
                S(R.string.tip_viscera_1, R.string.tip_viscera_2, R.string.tip_viscera_3), S(R.color.corState2, R.color.corState3, R.color.corState4)),
        WATER(R.string.ReportIndexName_water, R.mipmap.index_water, null, 6, MUSCLE.standards,
                S(R.string.tip_water_1, R.string.tip_water_2, R.string.tip_water_3), MUSCLE.color),
        WATERWEIGHT(R.string.ReportIndexName_waterweight, R.mipmap.index_water, null, 6, WATER.standards, WATER.tips, WATER.color),
        CONTAINWATER(R.string.ReportIndexName_containwater, R.mipmap.index_water, null, 6, WATER.standards, WATER.tips, WATER.color),
        /**
         * Two segments only, because getMetabolismStandards leaves one inner bound: below it is
         * low, at or above it is reached.
         */
        METABOLISM(R.string.ReportIndexName_metabolism, R.mipmap.index_metabolism, null, 2,
                S(R.string.std_low, R.string.std_reached), S(R.string.tip_metabolism_1, R.string.tip_metabolism_2), S(R.color.corState1, R.color.corState2)),
        BONE(R.string.ReportIndexName_bone, R.mipmap.index_bone, null, 6, MUSCLE.standards,
                S(R.string.tip_bone_1, R.string.tip_bone_2, R.string.tip_bone_3), MUSCLE.color),
        /**
         * Segments: under 16, 16 to under 20, and 20 and above; good 6 counts the upper two as
         * reached.
         */
        PROTEIN(R.string.ReportIndexName_protein, R.mipmap.index_protein, new float[]{16f, 20f}, 6, MUSCLE.standards,
                S(R.string.tip_protein_1, R.string.tip_protein_2, R.string.tip_protein_3), MUSCLE.color),
        /**
         * Segments of the obesity degree: under -20, -20 to under -10, -10 to under 10, 10 to
         * under 20, and 20 and above. good 4 makes only the middle one count as reached.
         */
        CORPULENT(R.string.ReportIndexName_corpulent, R.mipmap.index_corpulent, new float[]{-20f, -10f, 10f, 20f}, 4,
                S(R.string.std_very_thin, R.string.std_thin, R.string.std_standard, R.string.std_overweight, R.string.std_obese),
                S(R.string.tip_corpulent_1, R.string.tip_corpulent_2, R.string.tip_corpulent_3, R.string.tip_corpulent_4, R.string.tip_corpulent_5),
                S(R.color.corState6, R.color.corState1, R.color.corState2, R.color.corState3, R.color.corState4)),
        /**
         * good 14 (binary 1110) counts every segment except the lowest as reached.
         */
        THIN(R.string.ReportIndexName_thin, R.mipmap.index_thin, null, 14,
                S(R.string.std_low, R.string.std_standard, R.string.std_good, R.string.std_excellent),
                S(R.string.tip_thin_1, R.string.tip_thin_2, R.string.tip_thin_3, R.string.tip_thin_4), S(R.color.corState1, R.color.corState2, R.color.corState5, R.color.corState7)),
        /** Index 0 is "no data", 1..9 the body types 0..8 of BodyCompositionCalculator. */
        BODILY(R.string.ReportIndexName_bodily, R.mipmap.index_bodily, null, 32,
                S(R.string.reportNoData, R.string.body_1, R.string.body_2, R.string.body_3, R.string.body_4, R.string.body_5, R.string.body_6, R.string.body_7, R.string.body_8, R.string.body_9),
                S(R.string.reportNoData, R.string.tip_body_1, R.string.tip_body_2, R.string.tip_body_3, R.string.tip_body_4, R.string.tip_body_5, R.string.tip_body_6, R.string.tip_body_7, R.string.tip_body_8, R.string.tip_body_9),
                S(R.color.corState8, R.color.corState1, R.color.corState1, R.color.corState3, R.color.corState5, R.color.corState2, R.color.corState3, R.color.corState5, R.color.corState3, R.color.corState4));

        /**
         * good is a bit mask over segments, with bit n standing for segment n.
         */
        private final int name, icon, good;
        private final float[] levelNums;
        /**
         * Indexed by segment, so each array has one entry more than there are thresholds. The
         * getters return these arrays themselves, and several sets share them, so writing into one
         * changes every set that uses it.
         */
        private final int[] standards, tips, color;

        StandardSet(int name, int icon, float[] levelNums, int good, int[] standards, int[] tips, int[] color) {
            this.name = name;
            this.icon = icon;
            this.levelNums = levelNums;
            this.good = good;
            this.standards = standards;
            this.tips = tips;
            this.color = color;
        }

        /**
         * Returns its arguments as the array, so each constant can list its resource ids inline.
         */
        private static int[] S(int... res) {
            return res;
        }

        public int getName() { return name; }
        public int getIcon() { return icon; }
        public float[] getLevelNums() { return levelNums; }
        public int[] getStandards() { return standards; }
        public int[] getTips() { return tips; }
        public int[] getColor() { return color; }

        /** Whether the 0-based segment counts as reaching the standard. */
        boolean isGood(int segment) { return (good >> segment & 1) != 0; }
    }

    public static void init(Context context) {
        // Keeps the application context when there is one, so the static field holds no activity;
        // a null context leaves the stored one unchanged.
        if (context != null) appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WeighDataParser getInstance(Context context) {
        // Every call refreshes the stored context, even when the instance already exists.
        init(context);
        if (instance == null) instance = new WeighDataParser();
        return instance;
    }

    // ---------------- role and demographics ----------------

    /** A record carries the role's sex, height and age at weighing time once it has a height. */
    private static boolean hasSnapshot(WeightEntity w) {
        // A height above 0 marks a record whose sex, height and age were filled in, as matchRole
        // does.
        return w != null && w.getHeight() > 0;
    }

    public static String getSex(RoleInfo role, WeightEntity w) {
        // A record sex of 0 is a woman and anything else a man; a role without a sex counts as a
        // man.
        if (hasSnapshot(w)) return w.getSex() == 0 ? WOMAN : MAN;
        return role == null || role.getSex() == null ? MAN : role.getSex();
    }

    private static byte sexByte(String sex) {
        // The sex byte the calculator takes: 0 for a woman, 1 otherwise.
        return (byte) (WOMAN.equals(sex) ? 0 : 1);
    }

    public static int getAge(RoleInfo role, WeightEntity w) {
        // A snapshot age of 0 falls back to the role's birthday; no role, or a null or empty
        // birthday, gives 0.
        if (hasSnapshot(w) && w.getAge() > 0) return w.getAge();
        return role == null || role.getBirthday() == null || role.getBirthday().isEmpty() ? 0 : DateUtil.getAge(role.getBirthday());
    }

    public static int getHeight(RoleInfo role, WeightEntity w) {
        if (hasSnapshot(w)) return w.getHeight();
        // With no snapshot and no role the height is 0, which the methods below treat as no
        // height.
        return role == null ? 0 : role.getHeight();
    }

    /** The age the standards are looked up by. */
    public static int getStandardData(RoleInfo role, WeightEntity w) {
        return getAge(role, w);
    }

    /** The age deciding whether the full body report applies (children get weight and BMI only). */
    public static int getLevel(RoleInfo role, WeightEntity w) {
        return getAge(role, w);
    }

    public static boolean isResistanceData(WeightEntity w) {
        // Any positive first impedance value marks a record the calculator can work out in full.
        return w.getR1() > 0;
    }

    private static RoleInfo currentRole() {
        // Returns the app's current role, not the role passed to the calling method; null before
        // init.
        return appContext == null ? null : AccountManager.getInstance(appContext).getRoleInfo();
    }

    // ---------------- ranges ----------------

    /** Count of thresholds at or below value: 0-based segment. */
    private static int segment(float value, float[] inner) {
        // The thresholds must rise. Example: BMI 23 against {18.5, 24, 28} passes only 18.5, so
        // the segment is 1. Exactly 24 gives 2, because a threshold counts once the value reaches
        // it.
        int n = 0;
        while (n < inner.length && value >= inner[n]) n++;
        return n;
    }

    private static float[] inner(float[] range) {
        // Drops the two outer bounds of a full range: {-1, 10, 21, 26, 31} becomes {10, 21, 26}.
        float[] r = new float[range.length - 2];
        System.arraycopy(range, 1, r, 0, r.length);
        return r;
    }

    /** Inner bounds with an outer bound added on each side, one step (the nearest inner gap) away. */
    public static float[] buildRange(float[] inner) {
        int n = inner.length;
        // With a single bound the step is half its size, so {10} becomes {5, 10, 15}.
        float first = n > 1 ? inner[1] - inner[0] : Math.abs(inner[0]) / 2;
        float last = n > 1 ? inner[n - 1] - inner[n - 2] : first;
        float[] r = new float[n + 2];
        System.arraycopy(inner, 0, r, 1, n);
        // Example: {18.5, 24, 28} has a step of 5.5 at the low end and 4 at the high end, giving
        // {13, 18.5, 24, 28, 32}.
        r[0] = inner[0] - first;
        r[n + 1] = inner[n - 1] + last;
        return r;
    }

    public static float[] buildRangeFromLimits(float low, float high) {
        // Two limits give four bounds: 40 and 50 become {30, 40, 50, 60}.
        return buildRange(new float[]{low, high});
    }

    public static float[] getBmiStandards() {
        return buildRange(StandardSet.BMI.getLevelNums());
    }

    /** The BMI thresholds as weights for the height (kg = BMI * cm² / 10000). */
    public static float[] getWeightStandards(RoleInfo role, WeightEntity w) {
        int h = getHeight(role, w);
        float[] bmi = StandardSet.BMI.getLevelNums(), r = new float[bmi.length];
        // Example at 170 cm: a multiplier of 2.89 gives about {53.5, 69.4, 80.9} kg; a height of 0
        // gives all zeros. No outer bounds are added, so rows uses the result as it is.
        for (int i = 0; i < r.length; i++) r[i] = bmi[i] * h * h / 10000f;
        return r;
    }

    /** The standard weight span {low, high}: BMI 18.5 to 24 at the height. */
    public static float[] getStandardWeightRange(int height) {
        return new float[]{18.5f * height * height / 10000f, 24f * height * height / 10000f};
    }

    /** Fat %: men under 40 {10, 21, 26}, two points more from 40 and four from 60; women {20, 34, 39} likewise. */
    public static float[] getAxungeStandards(String sex, int age) {
        // base raises the women's bounds by 10 on the first and 13 on the other two. Example: a
        // man under 40 gets {10, 21, 26}, built out to {-1, 10, 21, 26, 31}; a woman of 45 gets
        // add 2 and {22, 36, 41} before the outer bounds.
        float base = WOMAN.equals(sex) ? 10 : 0, add = age >= 60 ? 4 : age >= 40 ? 2 : 0;
        return buildRange(new float[]{10 + base + add, 21 + base + 3 * (base / 10) + add, 26 + base + 3 * (base / 10) + add});
    }

    public static float[] getAxungeLevels(String sex, int age) {
        return getAxungeStandards(sex, age);
    }

    /** Skeletal muscle %: men 40-50, women 32-40. */
    public static float[] getMuscleStandards(String sex) {
        return WOMAN.equals(sex) ? buildRangeFromLimits(32, 40) : buildRangeFromLimits(40, 50);
    }

    public static float[] getMuscleRanges(String sex) {
        return getMuscleStandards(sex);
    }

    public static float[] getMuscleLevels(String sex) {
        return getMuscleStandards(sex);
    }

    public static float[] getVisceraStandards() {
        return buildRange(StandardSet.VISCERA.getLevelNums());
    }

    /** Body water %: men 55-65, women 45-60. */
    public static float getWaterStandardLow(RoleInfo role, WeightEntity w) {
        // Any sex other than the women string gets the men's bounds.
        return WOMAN.equals(getSex(role, w)) ? 45 : 55;
    }

    public static float getWaterStandardHigh(RoleInfo role, WeightEntity w) {
        return WOMAN.equals(getSex(role, w)) ? 60 : 65;
    }

    public static float getWaterLowerLimit(RoleInfo role, WeightEntity w) {
        return getWaterStandardLow(role, w);
    }

    public static float getWaterUpperLimit(RoleInfo role, WeightEntity w) {
        return getWaterStandardHigh(role, w);
    }

    public static float[] getWaterLevels(float low, float high) {
        return buildRangeFromLimits(low, high);
    }

    public static float[] getWaterLevels(String sex, int age) {
        // Only sex decides; the age parameter is not read here, nor in getBoneStandards.
        return WOMAN.equals(sex) ? buildRangeFromLimits(45, 60) : buildRangeFromLimits(55, 65);
    }

    /** Water in kg: the water % standards at this weight. */
    public static float[] getWaterContainStandards(WeightEntity w, String sex, int age) {
        float[] r = getWaterLevels(sex, age);
        // Example for a man at 70 kg: {45, 55, 65, 75} % becomes {31.5, 38.5, 45.5, 52.5} kg, so
        // 38.5 up to 45.5 kg is standard.
        for (int i = 0; i < r.length; i++) r[i] = r[i] * w.getWeight() / 100f;
        return r;
    }

    /**
     * Basal metabolism reached: kcal per kg of standard weight (BMI 22 at the height) by sex and
     * age, men 24.0 / 22.3 / 21.5 (under 30, under 50, older), women 23.6 / 21.7 / 20.7, and
     * under 18 men 27.0, women 25.3; the measured weight is used without a height.
     */
    public static float[] getMetabolismStandards(String sex, int age, int height, float weight) {
        boolean woman = WOMAN.equals(sex);
        // The under-18 band is checked first, so it applies before the adult age bands.
        float perKg = age < 18 ? (woman ? 25.3f : 27f) : age < 30 ? (woman ? 23.6f : 24f) : age < 50 ? (woman ? 21.7f : 22.3f) : (woman ? 20.7f : 21.5f);
        // Example: a man of 35 at 175 cm has a standard weight of 67.375 kg; 22.3 times that gives
        // about 1502.5 kcal, returned as {751.2, 1502.5, 2253.7}.
        float kg = height > 0 ? 22f * height * height / 10000f : weight;
        float bound = perKg * kg;
        // buildRange is not used here: the half and one-and-a-half bounds are the outer ones, so
        // inner() leaves just the single bound.
        return new float[]{bound / 2, bound, bound * 3 / 2};
    }

    public static float[] getMetabolismRanges(String sex, int age, int height, float weight) {
        return getMetabolismStandards(sex, age, height, weight);
    }

    public static float[] getMetabolismLevels(String sex, int age, int height, float weight) {
        return getMetabolismStandards(sex, age, height, weight);
    }

    /** Bone mineral kg: men 2.5-3.2, women 1.8-2.5. */
    public static float[] getBoneStandards(String sex, int age) {
        return WOMAN.equals(sex) ? buildRangeFromLimits(1.8f, 2.5f) : buildRangeFromLimits(2.5f, 3.2f);
    }

    public static float[] getBoneLevels(String sex, int age) {
        return getBoneStandards(sex, age);
    }

    public static float[] getCorpulentStandards() {
        return buildRange(StandardSet.CORPULENT.getLevelNums());
    }

    /** Lean (fat-free) weight kg: 65, 75 and 85 % of the standard weight (BMI 22). */
    public static float[] getThinStandards(int height) {
        // Example at 170 cm: a standard weight of about 63.6 kg gives inner bounds of about {41.3,
        // 47.7, 54.0}.
        float sw = 22f * height * height / 10000f;
        return buildRange(new float[]{sw * 0.65f, sw * 0.75f, sw * 0.85f});
    }

    public static float[] getProteinStandards() {
        return buildRange(StandardSet.PROTEIN.getLevelNums());
    }

    // ---------------- derived values ----------------

    /** Obesity degree, % over (+) or under (-) the standard weight. */
    public static float getCorpulent(WeightEntity w) {
        // When the record has no snapshot, height, sex and age come from the current role in
        // AccountManager. Without a height the degree is 0, which row treats as no data.
        RoleInfo role = currentRole();
        int h = getHeight(role, w);
        return h <= 0 ? 0 : BodyCompositionCalculator.calculateObesity(sexByte(getSex(role, w)), w.getWeight(), h, getAge(role, w));
    }

    public static float getThinWeight(WeightEntity w, RoleInfo role) {
        // A fat value of 0 or less means no data and gives 0. Example: 70 kg at 20 % fat leaves 56
        // kg.
        return w.getAxunge() <= 0 ? 0 : w.getWeight() * (1 - w.getAxunge() / 100f);
    }

    /** Protein %: the calculator's for impedance records, else what fat, water and bone leave. */
    public static float getProtein(WeightEntity w, RoleInfo role) {
        int h = getHeight(role, w);
        // The calculator needs both an impedance value and a height. Otherwise protein comes from
        // fat and water, and is 0 when either is missing.
        if (w.getR1() > 0 && h > 0) return new BodyCompositionCalculator(h, w.getWeight(), sexByte(getSex(role, w)), getAge(role, w), w.getR1()).getProtein();
        return w.getAxunge() <= 0 || w.getWater() <= 0 ? 0 : BodyCompositionCalculator.calculateProtein(w.getWeight(), h, w.getAxunge(), w.getWater());
    }

    public static float getWaterContain(WeightEntity w) {
        // Water as kg of the weight: 70 kg at 55 % holds 38.5 kg.
        return w.getWeight() * w.getWater() / 100f;
    }

    // ---------------- levels ----------------

    /** 1-based BMI level: 1 under 18.5, 2 standard, 3 from 24, 4 from 28. */
    public static int getBmiLevel(WeightEntity w) {
        // Levels are the segment plus 1, so they start at 1; the three methods marked 0-based
        // below return the segment itself.
        return segment(w.getBmi(), StandardSet.BMI.getLevelNums()) + 1;
    }

    public static int getWeightType(WeightEntity w) {
        return getBmiLevel(w);
    }

    public static int getAxungeLevel(RoleInfo role, WeightEntity w) {
        // inner() strips the outer bounds first. Example: a man of 30 with 22 % fat is past 10 and
        // 21 but under 26, so segment 2 and level 3.
        return segment(w.getAxunge(), inner(getAxungeStandards(getSex(role, w), getAge(role, w)))) + 1;
    }

    public static int getFatLevel(RoleInfo role, WeightEntity w) {
        return getAxungeLevel(role, w);
    }

    public static int getMuscleLevel(RoleInfo role, WeightEntity w) {
        return segment(w.getMuscle(), inner(getMuscleStandards(getSex(role, w)))) + 1;
    }

    public static int getVisceraLevel(WeightEntity w) {
        return segment(w.getViscera(), StandardSet.VISCERA.getLevelNums()) + 1;
    }

    public static int getWaterLevel(RoleInfo role, WeightEntity w) {
        // Water is compared with the two limits directly, not with a built range; a man at 58 % is
        // level 2.
        return segment(w.getWater(), new float[]{getWaterStandardLow(role, w), getWaterStandardHigh(role, w)}) + 1;
    }

    public static int getMetabolismLevel(RoleInfo role, WeightEntity w) {
        // Metabolism has only one inner bound, so the level is 1 below it and 2 at or above it.
        return segment(w.getMetabolism(), inner(getMetabolismStandards(getSex(role, w), getAge(role, w), getHeight(role, w), w.getWeight()))) + 1;
    }

    public static int getBoneLevel(RoleInfo role, WeightEntity w) {
        return segment(w.getBone(), inner(getBoneStandards(getSex(role, w), getAge(role, w)))) + 1;
    }

    public static int getWaterContainLevel(RoleInfo role, WeightEntity w) {
        return segment(getWaterContain(w), inner(getWaterContainStandards(w, getSex(role, w), getAge(role, w)))) + 1;
    }

    /** 0-based. */
    public static int getCorpulentLevel(float corpulent) {
        return segment(corpulent, StandardSet.CORPULENT.getLevelNums());
    }

    /** 0-based. */
    public static int getThinLevel(float thinWeight, RoleInfo role) {
        // Looks up by the role's stored height, not the record's snapshot; with no role the height
        // is 0 and every bound is 0.
        return segment(thinWeight, inner(getThinStandards(role == null ? 0 : role.getHeight())));
    }

    /** 0-based. */
    public static int getProteinLevel(float protein) {
        return segment(protein, StandardSet.PROTEIN.getLevelNums());
    }

    // ---------------- instance work ----------------

    private String text(int res) {
        // Needs appContext, which getInstance or init sets.
        return appContext.getString(res);
    }

    /**
     * Gives the record to the role: account, role, the role's sex, height and age, its BMI, and for
     * an impedance record every index worked out again for this role.
     */
    public void matchRole(WeightEntity w, RoleInfo role) {
        // The ids are always set. A role height of 0 or less stops here and leaves the rest of the
        // record as it was.
        w.setAccount_id(role.getAccount_id());
        w.setRole_id(role.getId());
        int h = role.getHeight();
        if (h <= 0) return;
        byte sex = sexByte(role.getSex());
        // The age comes from the role's birthday alone, because a null record has no snapshot.
        int age = getAge(role, null);
        w.setSex(sex);
        w.setHeight(h);
        w.setAge(age);
        // BMI to one decimal: 70 kg at 175 cm gives 7,000,000 / 30,625 = 228.57, rounded to 229,
        // so 22.9.
        w.setBmi(Math.round(w.getWeight() * 100000f / (h * h)) / 10f);
        // Records without impedance keep their own indices; only impedance records are worked out
        // again for the new role's sex, height and age.
        if (w.getR1() > 0) {
            BodyCompositionCalculator c = new BodyCompositionCalculator(h, w.getWeight(), sex, age, w.getR1());
            w.setAxunge(c.getFat());
            w.setWater(c.getWater());
            w.setMuscle(c.getMuscle());
            w.setBone(c.getBone());
            w.setViscera(c.getViscera());
            w.setMetabolism(c.getMetabolism());
            // The calculator's score is stored rounded, and calculateScore uses any stored score
            // above 0 as it is.
            w.setScore(Math.round(c.getScore()));
            w.setBw(c.getStandardWeight());
            w.setBody_age(c.getBodyAge());
        }
    }

    /**
     * Same as matchRole; applyRole and bindRole are the same too.
     */
    public void calculate(WeightEntity w, RoleInfo role) {
        matchRole(w, role);
    }

    public void applyRole(WeightEntity w, RoleInfo role) {
        matchRole(w, role);
    }

    public void bindRole(WeightEntity w, RoleInfo role) {
        matchRole(w, role);
    }

    /** A weight entered by hand: kg, the text as entered and the scale unit code, stamped now for the current account. */
    public WeightEntity createWeightEntity(float kg, String text, int unitCode) {
        WeightEntity w = new WeightEntity();
        w.setWeight(kg);
        w.setScaleweight(text);
        // The unit code is stored as a byte, so only its low eight bits are kept.
        w.setScaleproperty((byte) unitCode);
        w.setMtype(DataType.WEIGHT.getType());
        // One timestamp serves as both the measure time and the weighing time.
        String now = DateUtil.getCurrentTime();
        w.setMeasure_time(now);
        w.setWeight_time(now);
        AccountEntity account = AccountManager.getInstance(appContext).getAccount();
        if (account != null) w.setAccount_id(account.getId());
        return w;
    }

    public WeightEntity createEntity(float kg, String text, int unitCode) {
        return createWeightEntity(kg, text, unitCode);
    }

    /** The indices of a record in report order (the detail pages' order): set, value, 0-based segment or -1 without data. */
    private List<Object[]> rows(WeightEntity w, RoleInfo role) {
        List<Object[]> r = new ArrayList<>();
        String sex = getSex(role, w);
        int age = getAge(role, w), h = getHeight(role, w);
        // Weight and BMI always come first; a record with neither impedance nor fat stops after
        // them.
        r.add(row(StandardSet.WEIGHT, w.getWeight(), getWeightStandards(role, w)));
        r.add(row(StandardSet.BMI, w.getBmi(), StandardSet.BMI.getLevelNums()));
        if (!isResistanceData(w) && w.getAxunge() <= 0) return r;
        r.add(row(StandardSet.AXUNGE, w.getAxunge(), inner(getAxungeStandards(sex, age))));
        // Impedance records also get corpulence, lean weight, protein and water content, placed
        // between the common indices in the detail pages' order.
        boolean bia = isResistanceData(w);
        if (bia) r.add(row(StandardSet.CORPULENT, getCorpulent(w), StandardSet.CORPULENT.getLevelNums()));
        r.add(row(StandardSet.MUSCLE, w.getMuscle(), inner(getMuscleStandards(sex))));
        if (bia) r.add(row(StandardSet.THIN, getThinWeight(w, role), inner(getThinStandards(h))));
        r.add(row(StandardSet.VISCERA, w.getViscera(), StandardSet.VISCERA.getLevelNums()));
        if (bia) r.add(row(StandardSet.PROTEIN, getProtein(w, role), StandardSet.PROTEIN.getLevelNums()));
        // Water, metabolism and bone are built first and added in an order that depends on the
        // record type: bone first for impedance records, water first otherwise.
        Object[] water = row(StandardSet.WATER, w.getWater(), new float[]{getWaterStandardLow(role, w), getWaterStandardHigh(role, w)});
        Object[] metabolism = row(StandardSet.METABOLISM, w.getMetabolism(), inner(getMetabolismStandards(sex, age, h, w.getWeight())));
        Object[] bone = row(StandardSet.BONE, w.getBone(), inner(getBoneStandards(sex, age)));
        if (bia) {
            r.add(bone);
            r.add(metabolism);
            r.add(water);
            r.add(row(StandardSet.CONTAINWATER, getWaterContain(w), inner(getWaterContainStandards(w, sex, age))));
        } else {
            r.add(water);
            r.add(metabolism);
            r.add(bone);
        }
        return r;
    }

    private static Object[] row(StandardSet set, float value, float[] inner) {
        // A value of 0 or less means no data (-1). Corpulence may be negative, so for it only 0
        // means no data. Example: -15 against {-20, -10, 10, 20} is segment 1, thin.
        return new Object[]{set, value, value > 0 || (set == StandardSet.CORPULENT && value != 0) ? segment(value, inner) : -1};
    }

    private static String number(float v) {
        // The US locale keeps a decimal point whatever the device language, with at most one
        // decimal and no grouping: 1502.46 gives 1502.5 and 22.0 gives 22.
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
        f.setMaximumFractionDigits(1);
        f.setGroupingUsed(false);
        return f.format(v);
    }

    /** Rows for the report grid: "name", "standardName" ("" without data), "standardColor" (colour res, 0 without data), "value". */
    public List<Map<String, Object>> parseReportItems(WeightEntity w, RoleInfo role) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object[] row : rows(w, role)) {
            StandardSet set = (StandardSet) row[0];
            int seg = (Integer) row[2];
            Map<String, Object> m = new HashMap<>();
            m.put("name", text(set.getName()));
            // The segment picks the matching entry of both the set's names and its colours.
            m.put("standardName", seg < 0 ? "" : text(set.getStandards()[seg]));
            m.put("standardColor", seg < 0 ? 0 : set.getColor()[seg]);
            // Without data the value shows the no-data text instead of a number.
            m.put("value", seg < 0 ? text(R.string.reportNoData) : number((Float) row[1]));
            items.add(m);
        }
        return items;
    }

    private void split(WeightEntity w, RoleInfo role, boolean all, ArrayList<ParamStandardInfo> normal, ArrayList<ParamStandardInfo> abnormal) {
        for (Object[] row : rows(w, role)) {
            StandardSet set = (StandardSet) row[0];
            int seg = (Integer) row[2];
            // Skips rows without data, and the weight row, whose segments are BMI's. Without all
            // it also skips the impedance-only indices, so the scale list and the score count only
            // the common ones.
            if (seg < 0 || set == StandardSet.WEIGHT || (!all && (set == StandardSet.CORPULENT || set == StandardSet.THIN || set == StandardSet.PROTEIN || set == StandardSet.CONTAINWATER))) continue;
            (set.isGood(seg) ? normal : abnormal).add(new ParamStandardInfo());
        }
    }

    /** Reached and missed standards of a scale record: BMI, fat, muscle, viscera, water, metabolism, bone. */
    public void splitScaleStandards(WeightEntity w, RoleInfo role, ArrayList<ParamStandardInfo> normal, ArrayList<ParamStandardInfo> abnormal) {
        split(w, role, false, normal, abnormal);
    }

    /** As splitScaleStandards, with the impedance indices (corpulence, lean weight, protein, water content). */
    public void splitResistanceStandards(WeightEntity w, RoleInfo role, ArrayList<ParamStandardInfo> normal, ArrayList<ParamStandardInfo> abnormal) {
        split(w, role, true, normal, abnormal);
    }

    /** The record's score if it has one, else 100 less 2 per BMI point from 22 and 8 per missed standard, within 0..100. */
    public int calculateScore(WeightEntity w, RoleInfo role) {
        // Example without a stored score: BMI 25 with two missed standards gives 100 - 6 - 16 =
        // 78, and the result is clamped to 0..100.
        if (w.getScore() > 0) return Math.round(w.getScore());
        ArrayList<ParamStandardInfo> normal = new ArrayList<>(), abnormal = new ArrayList<>();
        split(w, role, false, normal, abnormal);
        return Math.max(0, Math.min(100, Math.round(100 - Math.abs(w.getBmi() - 22) * 2 - 8 * abnormal.size())));
    }

    public int getScore(WeightEntity w, RoleInfo role) {
        return calculateScore(w, role);
    }

    /**
     * The health report: title the score, summary the body age, code the weighing time, level the
     * role's head image; items the indices with value, unit, state colour and text, the body type first.
     */
    public ReportIndexInfo parseReport(RoleInfo role, WeightEntity w) {
        ReportIndexInfo info = new ReportIndexInfo();
        ArrayList<ReportTargetItem> items = new ArrayList<>();
        // Impedance or fat data adds the body-type item and a body age; otherwise the report
        // starts at weight.
        boolean full = isResistanceData(w) || w.getAxunge() > 0;
        int bodyAge = (int) w.getBody_age();
        if (full) {
            int h = getHeight(role, w);
            byte sex = sexByte(getSex(role, w));
            // Without a height the type is -1, which picks entry 0, no data, from the BODILY names
            // and colours.
            int type = h <= 0 ? -1 : (int) BodyCompositionCalculator.calculateBodyType(h, w.getWeight(), sex, getAge(role, w), w.getAxunge());
            ReportTargetItem bodily = new ReportTargetItem();
            bodily.setCategory(StandardSet.BODILY.getIcon());
            bodily.setSortOrder(StandardSet.BODILY.getName());
            bodily.setEnabled(true);
            // setMinValue gets the state colour and setMaxValue the state name, the same as for
            // every item below.
            bodily.setMinValue(StandardSet.BODILY.getColor()[type + 1]);
            bodily.setMaxValue(StandardSet.BODILY.getStandards()[type + 1]);
            items.add(bodily);
            // A body age is worked out only when the record has none and both height and fat are
            // known.
            if (bodyAge <= 0 && h > 0 && w.getAxunge() > 0)
                bodyAge = BodyCompositionCalculator.calculateBodyAge(getAge(role, w), w.getWeight(), sex, h, w.getAxunge());
        }
        for (Object[] row : rows(w, role)) {
            StandardSet set = (StandardSet) row[0];
            float value = (Float) row[1];
            int seg = (Integer) row[2];
            ReportTargetItem item = new ReportTargetItem();
            item.setCategory(set.getIcon());
            item.setSortOrder(set.getName());
            item.setScore(value);
            // The level is the tip for the segment, or 0 without data; the thresholds are the
            // set's state names.
            item.setLevel(seg < 0 ? 0 : set.getTips()[seg]);
            item.setThresholds(set.getStandards());
            // The unit follows the index: kg for weight, bone, lean weight and water content, kcal
            // for metabolism, none for BMI and viscera, and % for the rest. The unit is empty
            // without data.
            boolean kg = set == StandardSet.WEIGHT || set == StandardSet.BONE || set == StandardSet.THIN || set == StandardSet.CONTAINWATER;
            item.setTitle(seg < 0 ? "" : number(value));
            item.setLabel(seg < 0 ? "" : kg ? "kg" : set == StandardSet.METABOLISM ? "kcal" : set == StandardSet.BMI || set == StandardSet.VISCERA ? "" : "%");
            // The hint repeats the unit.
            item.setHint(item.getLabel());
            if (seg >= 0) {
                item.setMinValue(set.getColor()[seg]);
                item.setMaxValue(set.getStandards()[seg]);
            }
            items.add(item);
        }
        info.setItems(items);
        // The title is the score from calculateScore, either stored or computed.
        info.setTitle(String.valueOf(calculateScore(w, role)));
        // A body age of 0 or less shows "- -".
        info.setSummary(bodyAge > 0 ? String.valueOf(bodyAge) : "- -");
        String time = w.getWeight_time() != null ? w.getWeight_time() : w.getMeasure_time();
        // Uses the weighing time, or else the measure time, cut to its first 16 characters; no
        // time gives an empty code.
        info.setCode(time == null ? "" : time.length() > 16 ? time.substring(0, 16) : time);
        info.setLevel(role == null ? null : role.getIcon_image_path());
        return info;
    }
}
