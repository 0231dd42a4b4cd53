/*
 * Picks one string from the weigh_tips array by the number of whole UTC days since the epoch, so
 * the tip changes at UTC midnight.
 */
package com.solbevio.code.code.business;

import android.content.Context;

import com.solbevio.code.R;

/** The weighing hint shown under the scale status when no connection problem needs a word. */
public class TipTextProvider {

    /** One tip a day, in turn. */
    public static String getTip(Context context) {
        String[] tips = context.getResources().getStringArray(R.array.weigh_tips);
        // For example, day 19000 with 7 tips gives 19000 % 7 = 2, so tips[2]. The array must be
        // non-empty; otherwise the modulo throws ArithmeticException.
        return tips[(int) ((System.currentTimeMillis() / 86400000L) % tips.length)];
    }
}
