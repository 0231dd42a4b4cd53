package com.solbevio.btlib.util;

/**
 * Replacement for the scale maker's btlib WeightUnitUtil (not served): converts weights between kg, jin (1 kg = 2 jin),
 * pounds (1 kg = 2.2046226 lb) and "stone:pounds" strings (1 st = 14 lb).
 */
public class WeightUnitUtil {
    private static final float LB_PER_KG = 2.2046226f;

    public static float KG2JIN(float kg) { return kg * 2; }

    public static float JIN2KG(float jin) { return jin / 2; }

    public static float KG2LB(float kg) { return kg * LB_PER_KG; }

    public static float LB2KG(float lb) { return lb / LB_PER_KG; }

    /** "stone:pounds", pounds to one decimal. */
    public static String KG2ST(float kg) {
        int tenths = Math.round(KG2LB(kg) * 10);
        return tenths / 140 + ":" + (tenths % 140) / 10f;
    }

    public static float ST2KG(String st) {
        String[] parts = st.split(":");
        return LB2KG(Float.parseFloat(parts[0]) * 14 + (parts.length > 1 ? Float.parseFloat(parts[1]) : 0));
    }
}
