/*
 * Creates one child view per adapter item and stacks them at a common row height, with the
 * selected row centred. offset is the scroll distance in pixels from item 0. Touch drags change
 * offset directly, and a fast release hands it to a Scroller that computeScroll steps frame by
 * frame. Every path ends in snap, which rounds offset to the nearest row, sets selection and fires
 * the listener. Each move re-lays out the children by calling onLayout directly, without
 * requesting a new measure pass.
 */
package com.solbevio.code.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Vertical gallery: the adapter's items stacked one above the other, the selected one in the
 * middle. Dragging or flinging scrolls it; on release it snaps to the nearest item and reports
 * the selection.
 */
public class TosGallery extends TosAdapterView<Adapter> {
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final Scroller scroller;
    /**
     * Maps each adapter position to its child view. refill rebuilds it, and getSelectedView reads
     * it.
     */
    private final SparseArray<View> shown = new SparseArray<>();
    private Adapter adapter;
    /**
     * itemHeight is the tallest child's height, kept at least 1 so the division in snap never
     * divides by zero.
     */
    private int itemHeight = 1;
    private int selection;
    /**
     * offset equals selection * itemHeight whenever the gallery is at rest.
     */
    private float offset;
    /**
     * lastY holds the last touch y during a drag, and the last Scroller y during a fling.
     */
    private float lastY;
    private android.view.VelocityTracker tracker;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebuilds every child from scratch.
            refill();
        }
    };

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setWillNotDraw(false);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is taken off the old adapter so its changes no longer trigger refill.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // A new adapter always starts at item 0. No selection is fired here.
        selection = 0;
        offset = 0;
        refill();
    }

    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) return;
        // Out-of-range positions are clamped: with 12 items, position 15 selects 11. Empty data
        // leaves everything unchanged.
        selection = Math.max(0, Math.min(adapter.getCount() - 1, position));
        offset = selection * itemHeight;
        refill();
        fireSelected();
    }

    @Override
    public int getSelectedItemPosition() {
        return adapter == null || adapter.getCount() == 0 ? -1 : selection;
    }

    @Override
    public View getSelectedView() {
        return shown.get(selection);
    }

    /** Rebuilds the child views from the adapter (after a data change the views are bound anew). */
    private void refill() {
        // The views are created without recycling: every call passes null as convertView.
        // addViewInLayout defers layout until the single requestLayout at the end.
        removeAllViewsInLayout();
        shown.clear();
        if (adapter != null) {
            int count = adapter.getCount();
            // If the data shrank, the selection moves to the new last item, or to 0 when the data
            // is empty.
            if (selection >= count) selection = Math.max(0, count - 1);
            for (int i = 0; i < count; i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
                shown.put(i, child);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int childW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int lh = c.getLayoutParams().height;
            // Children get the exact width. A positive layout height is used exactly. MATCH_PARENT
            // and WRAP_CONTENT are both measured unconstrained.
            c.measure(childW, lh > 0 ? MeasureSpec.makeMeasureSpec(lh, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = Math.max(h, c.getMeasuredHeight());
        }
        itemHeight = Math.max(1, h);
        // Every measure pass re-centres on the selection, using the new itemHeight.
        offset = selection * itemHeight;
        // The gallery asks for five rows, for example 200 for 40px items, and resolveSize lets the
        // parent's spec override that.
        setMeasuredDimension(w, resolveSize(itemHeight * 5, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the top of item 0 that centres the selected row. With height 200, itemHeight 40
        // and selection 3 (offset 120), top is 80 - 120 = -40, so item 3 lands at y 80.
        int top = (getHeight() - itemHeight) / 2 - Math.round(offset);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(0, top + i * itemHeight, r - l, top + i * itemHeight + itemHeight);
        }
    }

    private void scrollToOffset(float newOffset) {
        // offset is clamped between the first and the last row, so neither a drag nor a fling can
        // scroll past the ends.
        int max = adapter == null ? 0 : Math.max(0, adapter.getCount() - 1) * itemHeight;
        offset = Math.max(0, Math.min(max, newOffset));
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    private void snap() {
        // Rounds to the nearest row: with itemHeight 40, offset 130 gives 3.25, which becomes row
        // 3 and offset 120. The listener fires even when the row is unchanged.
        selection = Math.round(offset / itemHeight);
        scrollToOffset(selection * itemHeight);
        fireSelected();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) tracker = android.view.VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling so the finger takes over. Asking the parent not
                // to intercept keeps vertical drags inside the wheel.
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases offset, which brings later items toward the
                // centre.
                scrollToOffset(offset + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int vy = (int) tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                // Releases under 300 px/s snap at once. Faster ones fling with the velocity
                // negated, so the Scroller's y grows in the same direction as offset. The Scroller
                // starts at 0, which is why lastY is reset.
                if (Math.abs(vy) > 300) {
                    lastY = 0;
                    scroller.fling(0, 0, 0, -vy, 0, 0, -100000, 100000);
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        // Every event is consumed, so this gallery receives the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns at once when no fling is running, including after ACTION_DOWN has force-finished
        // one.
        if (scroller.isFinished()) return;
        scroller.computeScrollOffset();
        // Only the Scroller's change since the last frame is applied, so offset keeps its clamping
        // at each step.
        scrollToOffset(offset + scroller.getCurrY() - lastY);
        lastY = scroller.getCurrY();
        if (scroller.isFinished()) snap(); else postInvalidateOnAnimation();
    }
}
