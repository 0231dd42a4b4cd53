/*
 * Picks chart slice colours by index from a fixed palette, wrapping around.
 */
package com.solbevio.code.code.business;

/** Slice colours of the nutrient and sport pie charts; the palette repeats past its end. */
public class ChartColors {
    private static final int[] COLORS = {
            0xFFF5A623, 0xFF4A90E2, 0xFF7ED321, 0xFFD0021B, 0xFF9013FE, 0xFF50E3C2, 0xFFF8E71C,
            0xFFB8E986, 0xFFBD10E0, 0xFF417505, 0xFF8B572A, 0xFF4A4A4A, 0xFFFF6F91};

    public static int getColor(int index) {
        // The sign is dropped before wrapping: index 15 or -15 gives 15 % 13 = 2, the third
        // colour.
        return COLORS[Math.abs(index) % COLORS.length];
    }
}
