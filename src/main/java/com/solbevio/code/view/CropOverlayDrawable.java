/*
 * Drawable that paints a crop frame around its bounds with one shared paint: a 2 dp border stroke
 * and four filled corner squares. setAlpha and setColorFilter pass straight to that paint, so they
 * change the border and the squares together.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Frame of CropImageView's crop rect: a white border with a solid square handle in each corner.
 * The handle size is also the touch area CropImageView tests for a corner drag.
 */
public class CropOverlayDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleSize;

    public CropOverlayDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp is rounded to whole pixels by adding 0.5 before the int cast; density 3 gives 72.
        handleSize = (int) (24 * density + 0.5f);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * density);
    }

    public int getHandleWidth() {
        return handleSize;
    }

    public int getHandleHeight() {
        return handleSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // Both shapes use the same paint, so its style is switched on every draw: stroke for the
        // frame, then fill for the corners.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(r, paint);
        paint.setStyle(Paint.Style.FILL);
        // Each drawn square is a third of the handle size, 24 px when the handle is 72, so it is
        // smaller than the touch area.
        int h = handleSize / 3;
        canvas.drawRect(r.left, r.top, r.left + h, r.top + h, paint);
        canvas.drawRect(r.right - h, r.top, r.right, r.top + h, paint);
        canvas.drawRect(r.left, r.bottom - h, r.left + h, r.bottom, paint);
        canvas.drawRect(r.right - h, r.bottom - h, r.right, r.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
