package com.solbevio.code.view.banner.transform;

import android.support.v4.view.ViewPager;

/**
 * Base of the banner page transformers, so a subclass can be handed to ViewPager.setPageTransformer.
 */
public abstract class PageTransformer implements ViewPager.PageTransformer {
}
