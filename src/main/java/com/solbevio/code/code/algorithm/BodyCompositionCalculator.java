/*
 * Computes three masses once in the constructor from the impedance index height²/R1 and the
 * weight: fat-free mass, body water and skeletal muscle, each bounded by the fat-free mass. Every
 * instance getter then derives its figure from those masses, the weight and the rounded height.
 * The static methods take a fat % directly, and several getters call them with the computed fat %.
 */
package com.solbevio.code.code.algorithm;

/**
 * Body composition from height (cm), weight (kg), sex (1 man, 0 woman), age and the scale's
 * impedance R1 (ohm), by published bioimpedance regressions:
 * fat-free mass and total body water after Sun et al. (2003, Am J Clin Nutr 77:331),
 * skeletal muscle after Janssen et al. (2000, J Appl Physiol 89:465), basal metabolism after
 * Katch-McArdle (370 + 21.6 FFM). Bone mineral is taken as 5.5 % of the fat-free mass. The
 * standard weight is that of BMI 22. Percentages are of body weight.
 * The static methods estimate the same values for records that have a fat % but no R1.
 */
public class BodyCompositionCalculator {
    private static final float BONE_PART_OF_FFM = 0.055f;

    private final int height;
    private final float weight;
    private final byte sex;
    private final int age;
    private final float ffm;
    private final float water;
    private final float muscle;

    public BodyCompositionCalculator(float height, float weight, byte sex, int age, float r1) {
        // The stored height is rounded to whole cm for BMI and standard weight, while the formulas
        // below use the unrounded height parameter.
        this.height = Math.round(height);
        this.weight = weight;
        this.sex = sex;
        this.age = age;
        // For example, 170 cm and 500 ohm give 28900 / 500 = 57.8; an R1 of 0 gives infinity, and
        // the bounds below then yield the capped masses.
        float hr = height * height / r1;
        float ffm = sex == 1 ? -10.68f + 0.65f * hr + 0.26f * weight + 0.02f * r1
                : -9.53f + 0.69f * hr + 0.17f * weight + 0.02f * r1;
        // For a man of 70 kg at 500 ohm: -10.68 + 37.57 + 18.2 + 10 = 55.09 kg, within 28 to 67.9,
        // so fat is 21.3 %; the bounds keep fat between 3 % and 60 %.
        this.ffm = clamp(ffm, weight * 0.4f, weight * 0.97f);
        // The same man: 1.203 + 25.95 + 12.32 = 39.48 kg, under the 44.07 kg cap, which is 56.4 %
        // of weight.
        this.water = Math.min(sex == 1 ? 1.203f + 0.449f * hr + 0.176f * weight : 3.747f + 0.450f * hr + 0.113f * weight, this.ffm * 0.8f);
        // sex enters here as the number itself, so it must be 0 or 1; at age 30 the same man gets
        // 23.18 + 3.825 - 2.13 + 5.102 = 29.98 kg, or 42.8 %.
        this.muscle = Math.min(0.401f * hr + 3.825f * sex - 0.071f * age + 5.102f, this.ffm * 0.7f);
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static float idealFat(byte sex) {
        return sex == 1 ? 15f : 25f;
    }

    private static float standardWeight(int height) {
        return 22f * height * height / 10000f;
    }

    public int getHeight() {
        return height;
    }

    public byte getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    /** Fat %. */
    public float getFat() {
        return (weight - ffm) / weight * 100f;
    }

    /** Body water %. */
    public float getWater() {
        return water / weight * 100f;
    }

    /** Skeletal muscle %. */
    public float getMuscle() {
        return muscle / weight * 100f;
    }

    /** Bone mineral, kg. */
    public float getBone() {
        return ffm * BONE_PART_OF_FFM;
    }

    /** Basal metabolic rate, kcal/day. */
    public float getMetabolism() {
        return 370f + 21.6f * ffm;
    }

    /** Visceral fat level (1-59) estimated from fat %, sex and age. */
    public float getViscera() {
        // The same man at 30: 21.3 × 0.45 + 2.4 - 3 = 8.99, rounded to 9.
        return clamp(Math.round(getFat() * (sex == 1 ? 0.45f : 0.25f) + age * 0.08f - (sex == 1 ? 3f : 2f)), 1f, 59f);
    }

    /** Protein %: soft lean mass less body water. */
    public float getProtein() {
        // Both terms are % of weight: 52.06 kg of soft lean mass is 74.4 %, and less 56.4 % water
        // that leaves 18.0.
        return getSoftLeanMass(0) - getTotalFluid();
    }

    /** Fat-free mass without bone mineral: % of weight for unit 0, kg otherwise. */
    public float getSoftLeanMass(int unit) {
        float kg = ffm - getBone();
        return unit == 0 ? kg / weight * 100f : kg;
    }

    /** Total body water, % of weight. */
    public float getTotalFluid() {
        return getWater();
    }

    /** Weight at BMI 22, kg. */
    public float getStandardWeight() {
        return standardWeight(height);
    }

    /** kg to gain (+) or lose (-) to reach the standard weight. */
    public float getWeightControl() {
        return getStandardWeight() - weight;
    }

    /** How far the weight is from the standard weight, kg. */
    public float getWeightDifference() {
        return Math.abs(weight - getStandardWeight());
    }

    /** Obesity degree: % over (+) or under (-) the standard weight. */
    public float getObesity() {
        return calculateObesity(sex, weight, height, age);
    }

    /** Muscle to gain, kg; 0 when the muscle is at standard. */
    public float getMuscleControl() {
        return calcMuscleControl(weight, sex, getMuscle());
    }

    /** Fat to lose (-) or gain (+) for the ideal fat % at the present lean mass, kg; 0 when within 1 kg. */
    public float getFatControl() {
        return calcFatControl(weight, sex, height, getFat(), getMuscle());
    }

    /** Body type 0-8: BMI band (under 18.5, normal, 24 and over) x 3 + fat band (low, normal, high). */
    public float getBodyType() {
        return calculateBodyType(height, weight, sex, age, getFat());
    }

    public int getBodyAge() {
        return calculateBodyAge(age, weight, sex, height, getFat());
    }

    /** Score 0-100: 100 at the ideal fat % and BMI 22. */
    public float getScore() {
        // Uses the rounded height: 70 kg at 170 cm is BMI 24.22, so the man loses 6.3 × 1.5 + 2.22
        // × 2 = 13.9 points and scores 86.1.
        float bmi = weight * 10000f / (height * height);
        return clamp(100f - Math.abs(getFat() - idealFat(sex)) * 1.5f - Math.abs(bmi - 22f) * 2f, 0f, 100f);
    }

    public static float calculateBodyType(int height, float weight, byte sex, int age, float fat) {
        float bmi = weight * 10000f / (height * height);
        int bmiBand = bmi < 18.5f ? 0 : bmi < 24f ? 1 : 2;
        float ideal = idealFat(sex);
        // Fat within the ideal ± 5 % (inclusive) is band 1; the man's 21.3 % is over 20, so band
        // 2, and with his BMI 24.22 in band 2 that gives type 8.
        int fatBand = fat < ideal - 5f ? 0 : fat <= ideal + 5f ? 1 : 2;
        return bmiBand * 3 + fatBand;
    }

    /** Real age moved by half a year per fat % from the ideal, at most 10 years, not under 18. */
    public static int calculateBodyAge(int age, float weight, byte sex, int height, float fat) {
        // (21.3 - 15) × 0.5 = 3.15, so an age of 30 becomes 33.
        float shift = clamp((fat - idealFat(sex)) * 0.5f, -10f, 10f);
        return Math.max(18, Math.round(age + shift));
    }

    public static float calculateObesity(byte sex, float weight, int height, int age) {
        float standard = standardWeight(height);
        // 170 cm gives 22 × 28900 / 10000 = 63.58 kg, so 70 kg is 10.1 % over.
        return (weight - standard) / standard * 100f;
    }

    /** Protein % from fat % and water %: what is left after fat, water and bone mineral. */
    public static float calculateProtein(float weight, int height, float fat, float water) {
        // Bone mineral here is 5.5 % of the lean %: fat 21.3 and water 56.4 leave 100 - 21.3 -
        // 56.4 - 4.33 = 17.97.
        float bone = (100f - fat) * BONE_PART_OF_FFM;
        return Math.max(0f, 100f - fat - water - bone);
    }

    /** Muscle to gain to reach the standard muscle % (men 40, women 32), kg; 0 when reached. */
    public static float calcMuscleControl(float weight, byte sex, float muscle) {
        float standard = sex == 1 ? 40f : 32f;
        // A 60 kg woman at 28 % muscle needs (32 - 28) / 100 × 60 = 2.4 kg.
        return muscle >= standard ? 0f : (standard - muscle) / 100f * weight;
    }

    public static float calcFatControl(float weight, byte sex, int height, float fat, float muscle) {
        float fatKg = weight * fat / 100f;
        float ideal = idealFat(sex) / 100f;
        // Keeps the lean mass and solves for fat at the ideal share: 55.09 / 0.85 × 0.15 = 9.72 kg
        // target, less the 14.91 kg now, gives -5.19 kg.
        float change = (weight - fatKg) / (1f - ideal) * ideal - fatKg;
        return Math.abs(change) < 1f ? 0f : change;
    }
}
