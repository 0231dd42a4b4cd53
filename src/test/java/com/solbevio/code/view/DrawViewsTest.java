/*
 * Renders custom views into bitmaps and probes single pixels to check that each draws its set
 * colours in the expected place. Views without probes are drawn only to confirm that drawing with
 * the given data completes. Native graphics mode makes the drawing real, and the mdpi qualifier
 * fixes density at 1, so pixel coordinates equal dp values.
 */
package com.solbevio.code.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solbevio.code.view.trend.SportBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class DrawViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures with exact specs, lays out at the origin and draws into an ARGB bitmap, so getPixel
     * returns what the view painted; unpainted pixels stay 0.
     */
    private static Bitmap draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void widgetsDrawTheirColours() {
        CircleView dot = new CircleView(context);
        dot.setColor(0xFFFF0000);
        // The centre pixel of a 40 × 40 view carries the set colour.
        assertEquals(0xFFFF0000, draw(dot, 40, 40).getPixel(20, 20));

        CustomReportView report = new CustomReportView(context);
        report.setColors(new ArrayList<>(Arrays.asList(android.R.color.holo_blue_dark, android.R.color.holo_red_dark)));
        report.setContent(new String[]{"18.5"}, new int[0], new float[]{18.5f}, 20f, android.R.drawable.star_on);
        Bitmap bars = draw(report, 300, 80);
        // band row: 24 px marker + 4 px gap, 10 px high; band 0 on the left, band 1 on the right
        assertEquals(context.getColor(android.R.color.holo_blue_dark), bars.getPixel(50, 33));
        assertEquals(context.getColor(android.R.color.holo_red_dark), bars.getPixel(250, 33));

        SportBarView sport = new SportBarView(context);
        sport.setValue(50, 100, 60);
        Bitmap sb = draw(sport, 200, 50);
        // Probes just either side of the horizontal centre in the top row, and at two points in
        // the bottom row, pin where each part of the bar is drawn and in which colour; 0 means
        // nothing was painted.
        assertEquals(0xFFFF8A3D, sb.getPixel(90, 10));
        assertEquals(0, sb.getPixel(110, 10));
        assertEquals(0xFF2BA7E0, sb.getPixel(110, 45));
        assertEquals(0xFF4CD964, sb.getPixel(150, 45));

        AbCircleProgressBar ring = new AbCircleProgressBar(context);
        ring.setMax(8000);
        // 4000 of 8000 is half the ring.
        ring.setProgress(4000, 1);
        Bitmap rb = draw(ring, 100, 100);
        // A point at the ring's right edge is opaque white while the matching left point has alpha
        // 0x40, so only one half is drawn at full strength.
        assertEquals(0xFFFFFFFF, rb.getPixel(92, 50));
        assertEquals(0x40, rb.getPixel(8, 50) >>> 24);

        WeightParamProgressView param = new WeightParamProgressView(context);
        param.setProgress(22f, new float[]{10f, 18.5f, 24f, 40f});
        param.setPercent("18.5", "24");
        param.setValueText("22");
        // No probe here: drawing with 22, between the bounds 18.5 and 24, must simply complete.
        draw(param, 300, 80);

        TreeMap<String, Float> week = new TreeMap<>();
        // The map holds a null value for one key, and the view must draw without failing on it.
        week.put("2020-01-01", null);
        week.put("2020-01-02", 60.5f);
        week.put("2020-01-03", 61f);
        SevenDayWeightsView seven = new SevenDayWeightsView(context);
        seven.setData(week);
        draw(seven, 300, 120);
    }
}
