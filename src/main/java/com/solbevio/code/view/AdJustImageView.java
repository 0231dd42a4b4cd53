/*
 * ImageView subclass that sizes itself from its drawable. The FIT_XY scale type then stretches the
 * image into exactly that box, and the matching aspect ratio keeps it undistorted.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fills its width and takes the height the image's aspect ratio gives.
 */
public class AdJustImageView extends ImageView {

    public AdJustImageView(Context context) {
        this(context, null);
    }

    public AdJustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // With no drawable, or an intrinsic size of zero or below such as a colour drawable
        // reports, normal ImageView measuring is used.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This is integer maths: width 1080 and a 400x300 image give height 810.
        setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }
}
