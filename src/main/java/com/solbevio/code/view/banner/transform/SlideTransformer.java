/*
 * Pages with a positive position are shifted left by their width times that position; pages at
 * zero or below get no translation.
 */
package com.solbevio.code.view.banner.transform;

import android.view.View;

/**
 * Slide horizontally
 */
public class SlideTransformer extends PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
