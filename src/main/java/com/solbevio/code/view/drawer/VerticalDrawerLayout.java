/*
 * The position lives in one progress value, from 0 when closed to 1 when open. setProgress turns
 * it into a translationY on the last child, and drags, layout and the settle animation all go
 * through it. Touches are claimed only when they start above the content's offset, on the visible
 * drawer, and then move mostly vertically past the touch slop. open holds the settle target and is
 * what toggle flips.
 */
package com.solbevio.code.view.drawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-down drawer. The first child is the drawer, the last child the content laid over it.
 * Closed, the content leaves the drawer's top minDistance pixels uncovered; open, it lies below
 * the whole drawer. A vertical drag that starts on the uncovered drawer moves the content, and on
 * release it settles open past half way, else closed; toggle() settles the other way.
 * onScroll reports the open fraction (0..1) while dragging; onScrollFinished reports it when a
 * settle starts, above 0 when settling open (even from fully closed) and below 0 when settling
 * closed.
 */
public class VerticalDrawerLayout extends FrameLayout {

    public interface OnScrollListener {
        void onScroll(View drawerView, float progress);

        void onScrollFinished(View drawerView, float progress);
    }

    private OnScrollListener listener;
    private int minDistance;
    private float progress;
    private boolean open;
    private boolean dragging;
    /**
     * Set on each down; true when the touch began on the uncovered drawer, the only place a drag
     * may start.
     */
    private boolean onDrawer;
    private float downX, downY, lastY;
    private final int touchSlop;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** Height of the drawer that the closed content leaves uncovered. */
    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
        requestLayout();
    }

    public void toggle() {
        settle(!open);
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int range() {
        // Pixels from closed to open: a drawer 400 px tall with minDistance 100 gives 300, so the
        // offset runs from 100 to 400. The result is at least 1, so the division in onTouchEvent
        // is never by zero.
        return Math.max(1, getChildAt(0).getMeasuredHeight() - minDistance);
    }

    private void setProgress(float p) {
        progress = p;
        content().setTranslationY(minDistance + p * range());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The closed content fills the height below minDistance.
        content().measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - minDistance), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying progress after layout keeps the content where it was and picks up any new
        // range or minDistance.
        setProgress(progress);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = lastY = ev.getY();
            dragging = false;
            onDrawer = downY < content().getTranslationY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && onDrawer) {
            float dy = Math.abs(ev.getY() - downY);
            // A move counts as a drag once it passes the touch slop and is more vertical than
            // horizontal; until then the children keep the touches.
            dragging = dy > touchSlop && dy > Math.abs(ev.getX() - downX);
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true when the down lands on the drawer and no child took it keeps the
                // later moves coming here.
                return onDrawer;
            case MotionEvent.ACTION_MOVE:
                // Until a drag is recognised, the intercept logic is reused to decide whether one
                // has started and to keep lastY current.
                if (!dragging) onInterceptTouchEvent(ev);
                else {
                    // Each move adds its distance divided by range to progress, clamped to 0..1;
                    // with range 300, a 150 px downward move from closed gives 0.5.
                    setProgress(Math.max(0, Math.min(1, progress + (ev.getY() - lastY) / range())));
                    lastY = ev.getY();
                    if (listener != null) listener.onScroll(getChildAt(0), progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release at exactly 0.5 settles closed.
                if (dragging) settle(progress > 0.5f);
                dragging = false;
                return true;
        }
        return false;
    }

    private void settle(boolean toOpen) {
        // Recorded even when already at the target, so the next toggle goes the other way.
        open = toOpen;
        float target = toOpen ? 1 : 0;
        // Already there (a drag released at an end): onScroll has told it all.
        if (progress == target) return;
        // Float.MIN_VALUE keeps the value above 0 when opening from exactly 0, so the sign alone
        // tells the direction.
        if (listener != null) listener.onScrollFinished(getChildAt(0), toOpen ? Math.max(progress, Float.MIN_VALUE) : -progress);
        // Animates over 300 ms from the current progress to the target, and every frame goes
        // through setProgress.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target).setDuration(300);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }
}
