/*
 * US symbols keep the decimal point a dot in every locale: 21.46 becomes "21.5", and 3 becomes
 * "3.0".
 */
package com.solbevio.code.code.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Shows a measured value with one decimal, e.g. 21.5. */
public class NumberFormatUtil {
    public static String formatDecimal(float value) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
