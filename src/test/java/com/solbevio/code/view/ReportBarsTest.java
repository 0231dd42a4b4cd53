/*
 * Checks the index and position arithmetic behind two report bars without drawing them. Each
 * bounds array splits the range into segments or bands. The tests pin which one a value falls in,
 * including values on a bound and outside the range, and where along the whole bar the pointer or
 * marker lands.
 */
package com.solbevio.code.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportBarsTest {

    @Test
    public void pointerSitsInTheSegmentOfTheValue() {
        WeightParamProgressView view = new WeightParamProgressView(RuntimeEnvironment.getApplication());
        float[] bounds = {10f, 18.5f, 24f, 28f, 40f};
        // Five bounds give four segments, numbered 0 to 3, and 26 lies between 24 and 28.
        view.setProgress(26f, bounds);
        assertEquals(2, view.getSegment(26f));
        // Segment 2 plus half of it, since (26 − 24) / (28 − 24) = 0.5, over four segments: (2 +
        // 0.5) / 4 = 0.625.
        assertEquals(0.625f, view.pointerFraction(), 1e-4);
        // A value on a bound belongs to the segment above it.
        assertEquals(1, view.getSegment(18.5f));
        // Values below the first bound fall in segment 0 and values above the last in segment 3,
        // so the index is clamped.
        assertEquals(0, view.getSegment(5f));
        assertEquals(3, view.getSegment(99f));
        view.setProgress(99f, bounds);
        // A value past the last bound puts the pointer at the very end.
        assertEquals(1f, view.pointerFraction(), 1e-4);
    }

    @Test
    public void markerSitsInTheBandOfTheValue() {
        CustomReportView view = new CustomReportView(RuntimeEnvironment.getApplication());
        // Two bounds give three bands: 0 below 10, 1 between the bounds, 2 from 20 up.
        view.setContent(new String[]{"10", "20"}, new int[0], new float[]{10f, 20f}, 15f, -1);
        assertEquals(1, view.getBand(15f));
        // Band 1 with 15 halfway through it: (1 + 0.5) / 3 = 0.5.
        assertEquals(0.5f, view.markerFraction(), 1e-4);
        // As with segments, a value on a bound counts toward the band above.
        assertEquals(2, view.getBand(20f));
        assertEquals(0, view.getBand(9.9f));
        view.setContent(new String[]{"10", "20"}, new int[0], new float[]{10f, 20f}, 0f, -1);
        // A value of 0, below the first bound, puts the marker at the very start.
        assertEquals(0f, view.markerFraction(), 1e-4);
    }
}
