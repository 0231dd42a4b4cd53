/*
 * Draws a horizontal bar of the given colour and height under the items of a RecyclerView, and
 * reserves room for it below every item except the one at adapter position 0.
 */
package com.solbevio.community.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StickerItemDecor extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int size;

    public StickerItemDecor(int color, int size) {
        mPaint = new Paint();
        mPaint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getChildAdapterPosition(view)!=0){
            outRect.set(0, 0, 0, size);
        }else{
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each bar starts at the child's bottom plus its bottom margin and current
            // translationY, so it follows items while they animate. It spans the parent's width
            // inside its horizontal padding.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + size;

            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

}
