/*
 * ViewPager transformer that shrinks and rotates each page according to its clamped position.
 */
package com.solbevio.code.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Card pager: side pages drop to 90% height and turn slightly away from the viewer.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Position 0.5 gives a height scale of 0.95 and a rotation of -7.5 degrees; pages at 1 or
        // -1 reach 0.9 and -15 or 15 degrees.
        float offset = Math.max(-1f, Math.min(1f, position));
        page.setScaleY(1f - 0.1f * Math.abs(offset));
        page.setRotationY(-15f * offset);
    }
}
