/*
 * Converts weights and lengths between units, formats weights in the unit chosen in ScaleConfig,
 * and holds a few input checks. Every conversion goes through factor, which maps a unit to kg or
 * cm, and unitKey turns ScaleConfig's numeric unit code into one of those unit names.
 */
package com.solbevio.code.code.util;

import android.content.Context;
import android.provider.Settings;

import com.solbevio.code.R;
import com.solbevio.code.code.business.ScaleConfig;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Weight and length units and input checks. The user's weight unit is ScaleConfig's:
 * 1400 kg, 1401 lb, 1402 jin (市斤), 1403 st. Stored weights are always kg.
 */
public class WeightFormatter {
    private static final float KG_PER_LB = 0.45359237f;
    private static final float KG_PER_ST = 6.35029318f;

    /** Factor to kg (weights) or to cm (lengths); 0 for an unknown unit. */
    private static float factor(String unit) {
        switch (unit.toLowerCase(Locale.US)) {
            case "kg": return 1f;
            case "lb": return KG_PER_LB;
            case "jin": return 0.5f;
            case "st": return KG_PER_ST;
            case "cm": return 1f;
            case "inch": return 2.54f;
            case "feet": return 30.48f;
            default: return 0f;
        }
    }

    /** Converts between KG, LB, JIN, ST (weights) or cm, inch, feet (lengths), in any case. */
    public static float convert(float value, String from, String to) {
        float f = factor(from), t = factor(to);
        if (f == 0f || t == 0f) {
            throw new IllegalArgumentException("unit " + from + " -> " + to);
        }
        // Goes through kg or cm: 70 kg to LB is 70 × 1 / 0.45359237 ≈ 154.32, and to JIN it is 70
        // / 0.5 = 140.
        return value * f / t;
    }

    private static String unitKey(Context context) {
        // Any code other than 1401 to 1403 falls back to kg.
        switch (ScaleConfig.getInstance(context).getWeightUnit()) {
            case 1401: return "LB";
            case 1402: return "JIN";
            case 1403: return "ST";
            default: return "KG";
        }
    }

    /** The user's weight unit as shown: kg, lb, 斤 or st. */
    public static String getWeightUnit(Context context) {
        switch (unitKey(context)) {
            case "LB": return context.getString(R.string.unit_lb);
            case "JIN": return context.getString(R.string.unit_jin);
            case "ST": return context.getString(R.string.unit_st);
            default: return context.getString(R.string.unit_kg);
        }
    }

    /** kg in the user's unit, rounded to one decimal. */
    public static float convertWeight(Context context, float kg) {
        return round(convert(kg, "KG", unitKey(context)), 1);
    }

    /**
     * kg as text in the user's unit. scaleWeight is the reading as the scale itself showed it
     * (in the user's unit); it is shown as it is when given. property >= 2 asks for two
     * decimals, otherwise one.
     */
    public static String formatWeight(Context context, float kg, String scaleWeight, byte property) {
        // A non-blank scale reading bypasses the kg value entirely.
        if (scaleWeight != null && scaleWeight.trim().length() > 0) {
            return scaleWeight.trim();
        }
        int decimals = property >= 2 ? 2 : 1;
        // 70 kg for an lb user with property 1 gives 154.32, which rounds to 154.3 and prints as
        // "154.3".
        return String.format(Locale.US, "%." + decimals + "f", round(convert(kg, "KG", unitKey(context)), decimals));
    }

    private static float round(float value, int decimals) {
        // Going through Float.toString rounds the printed digits: 1.45f is stored slightly below
        // 1.45, yet it becomes "1.45" and rounds half-up to 1.5.
        return new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** Height in cm as {feet, inches}, to the nearest inch. */
    public static int[] cmToFeetInch(float cm) {
        // 175 cm is 68.9 inches, which rounds to 69 and gives {5, 9}.
        int inches = Math.round(cm / 2.54f);
        return new int[]{inches / 12, inches % 12};
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so spaces or a leading +86 fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Letters, digits, Chinese characters, '_' '-' '.' and spaces only. */
    public static boolean isValidNickname(String name) {
        return name != null && name.matches("[\\p{L}\\p{N}\\u4e00-\\u9fa5_\\-. ]+");
    }

    /** True when the name is longer than max, a non-ASCII character counting two. */
    public static boolean isLengthOver(String name, int max) {
        int length = 0;
        for (char c : name.toCharArray()) {
            // "ab中" counts 1 + 1 + 2 = 4; a null name throws NullPointerException.
            length += c < 128 ? 1 : 2;
        }
        return length > max;
    }

    public static String getDeviceId(Context context) {
        // Returns the system's ANDROID_ID string for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
