/*
 * Drives a SuitLines chart laid out at 600 by 300 through its setters and synthetic touches. The
 * two listener callbacks store what they report in the test's fields. The test then checks the
 * reported index window after loading data, after in-range and out-of-range sections, after a tap,
 * and after a drag.
 */
package com.solbevio.code.view.trend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.v;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuitLinesTest {
    private int[] section;
    /**
     * -1 means no click was reported; it is reset before the drag so that any stray click would
     * show.
     */
    private int clicked = -1;

    private void touch(SuitLines view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event sits at y 50 with meta state 0 and goes straight to onTouchEvent; it is
        // recycled afterwards because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 50, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void windowMovesAndTapsReportThePoint() {
        SuitLines view = new SuitLines(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 600, 300);
        view.setEdgeImp(new SuitLines.EdgeImp() {
            @Override
            public void onDateSectionChanged(int[] dateSection) {
                section = dateSection;
            }
        });
        view.setPointImp(new SuitLines.PointImp() {
            @Override
            public void onPointClick(int index) {
                clicked = index;
            }
        });
        List<v> points = new ArrayList<>();
        for (int i = 0; i < 10; i++) points.add(new v(60 + i, "2020-01-0" + i, "" + (60 + i)));
        view.setData(points, "weight");
        // With ten points, setData alone reports the section {3, 9}, which ends at the last index.
        assertArrayEquals(new int[]{3, 9}, section);

        view.setDateSection(2, 4);
        assertArrayEquals(new int[]{2, 4}, section);
        view.setDateSection(-1, 3);
        // A start of -1 comes back clamped to 0, while the end of 3 is kept as given.
        assertArrayEquals(new int[]{0, 3}, section);

        // four columns of 150 px: a tap at x 320 is the third visible point
        touch(view, MotionEvent.ACTION_DOWN, 320);
        touch(view, MotionEvent.ACTION_UP, 320);
        // The window starts at 0, so column 2 of it is index 2.
        assertEquals(2, clicked);

        // dragging left by two columns shows two newer points, and a drag is no tap
        clicked = -1;
        view.setDateSection(2, 5);
        touch(view, MotionEvent.ACTION_DOWN, 500);
        touch(view, MotionEvent.ACTION_MOVE, 190);
        touch(view, MotionEvent.ACTION_UP, 190);
        // The drag runs from 500 to 190, which is 310 px or just over two 150 px columns, so the
        // window 2..5 moves by two indices to 4..7.
        assertArrayEquals(new int[]{4, 7}, section);
        assertEquals(-1, clicked);
    }
}
