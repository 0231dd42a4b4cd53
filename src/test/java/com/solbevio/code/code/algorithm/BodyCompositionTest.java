/*
 * Builds the calculator for one man and one woman from fixed height, weight, sex byte, age and
 * impedance, and checks each derived figure against precomputed values within small tolerances. A
 * second test runs the standard weights through the weight formatter under the default unit and
 * two other unit settings. The unit is written to the shared scale configuration, so each
 * formatter call depends on the settings made before it.
 */
package com.solbevio.code.code.algorithm;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.WeightFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BodyCompositionTest {
    @Test
    public void manAndWoman() {
        // 175 cm, 70 kg, 30 y, 500 ohm: FFM 57.33 kg (Sun), TBW 41.02 kg, muscle 31.36 kg (Janssen)
        BodyCompositionCalculator man = new BodyCompositionCalculator(175, 70f, (byte) 1, 30, 500f);
        // Fat is a percentage of body weight: 70 kg × (1 − 0.1810) = 57.33 kg, the fat-free mass
        // given above.
        assertEquals(18.10f, man.getFat(), 0.01);
        // Water is also a percentage: 41.02 kg / 70 kg ≈ 58.6 %.
        assertEquals(58.61f, man.getWater(), 0.01);
        assertEquals(44.80f, man.getMuscle(), 0.01);
        assertEquals(1608.4f, man.getMetabolism(), 0.1);
        assertEquals(67.38f, man.getStandardWeight(), 0.01);
        // Obesity is the excess over the standard weight in percent: (70 − 67.38) / 67.38 × 100 ≈
        // 3.9.
        assertEquals(3.90f, man.getObesity(), 0.01);
        // Body type comes back as a float, so a zero tolerance demands the exact category.
        assertEquals(4f, man.getBodyType(), 0); // normal BMI, normal fat
        assertEquals(32, man.getBodyAge());
        // 160 cm, 60 kg, 40 y, 600 ohm: FFM 42.11 kg, TBW 29.73 kg
        BodyCompositionCalculator woman = new BodyCompositionCalculator(160, 60f, (byte) 0, 40, 600f);
        // The same relation holds for the woman: 60 kg × (1 − 0.2982) ≈ 42.11 kg fat-free, and
        // 29.73 / 60 ≈ 49.55 % water on the next line.
        assertEquals(29.82f, woman.getFat(), 0.01);
        assertEquals(49.55f, woman.getWater(), 0.01);
        assertEquals(1279.6f, woman.getMetabolism(), 0.1);
        assertEquals(-3.68f, woman.getWeightControl(), 0.01);
        // The static protein calculation, given the instance's own fat and water, must agree with
        // soft lean mass (argument 0) less total fluid, so the two paths cannot drift apart.
        assertEquals(woman.getSoftLeanMass(0) - woman.getTotalFluid(),
                BodyCompositionCalculator.calculateProtein(60f, 160, woman.getFat(), woman.getWater()), 0.01);
        // With these inputs the static muscle-control figure must be exactly zero.
        assertEquals(0f, BodyCompositionCalculator.calcMuscleControl(60f, (byte) 0, 35f), 0);
    }

    @Test
    public void weightsInTheUsersUnit() {
        Context context = RuntimeEnvironment.getApplication();
        float man = new BodyCompositionCalculator(175, 70f, (byte) 1, 30, 500f).getStandardWeight();
        float woman = new BodyCompositionCalculator(160, 60f, (byte) 0, 40, 600f).getStandardWeight();
        // Under the default unit the value is not converted and is rounded to one decimal, so
        // 67.38 becomes 67.4.
        assertEquals("67.4", WeightFormatter.formatWeight(context, man, "", (byte) 1));
        // The setting persists in the configuration singleton, so every later call in this test
        // uses the new unit until it is changed again.
        ScaleConfig.getInstance(context).setUnitType(1401);
        assertEquals("lb", WeightFormatter.getWeightUnit(context));
        assertEquals("148.5", WeightFormatter.formatWeight(context, man, "", (byte) 1));
        assertEquals(124.2f, WeightFormatter.convertWeight(context, woman), 0.001);
        ScaleConfig.getInstance(context).setUnitType(1402);
        assertEquals("112.64", WeightFormatter.formatWeight(context, woman, "", (byte) 5));
        // A non-empty text argument is returned as given, ahead of the number.
        assertEquals("60.5", WeightFormatter.formatWeight(context, 60f, "60.5", (byte) 1));
        // 175 cm is 68.9 in, that is 5 ft 8.9 in, returned as 5 and 9, so the inches are rounded
        // to the nearest whole.
        assertArrayEquals(new int[]{5, 9}, WeightFormatter.cmToFeetInch(175));
        // 5 ft plus 3 in is 63 in, or 160.02 cm, so the check allows half a centimetre.
        assertEquals(160f, WeightFormatter.convert(5, "feet", "cm") + WeightFormatter.convert(3, "inch", "cm"), 0.5);
    }
}
