/*
 * ViewPager transformer that scales and fades each page according to its distance from the centre.
 */
package com.solbevio.code.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one shrink to 85% and fade, so the centred page stands out.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // At position 0.5 a page has scale 0.925 and alpha 0.75; at 1 or beyond it stays at 0.85
        // and 0.5.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
