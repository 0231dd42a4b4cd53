/*
 * The slide is kept in a single offset, clamped between 0 and the bottom view's measured width,
 * and onLayout applies it by shifting the top view left. Both touch hooks run the same tracker. A
 * drag claims the gesture once it passes the touch slop and is more horizontal than vertical. On
 * release the row settles open if it is past half the width and closed otherwise.
 */
package cn.bingoogolapple.swipeitemlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Small working replacement for BGASwipeItemLayout (not served), under the obfuscated member names the app calls.
 * Child 0 is the bottom (delete) view, laid at the right edge; child 1 is the top view. Dragging the top view left
 * opens the bottom view, and releasing settles open or closed. The delegate `a` hears a(..) opened, b(..) closed and
 * c(..) a drag starting from closed. a() closes with an animation (closeWithAnim), c() closes at once (close).
 */
public class BGASwipeItemLayout extends FrameLayout {
    /** BGASwipeItemLayoutDelegate. */
    public interface a {
        void a(BGASwipeItemLayout layout);

        void b(BGASwipeItemLayout layout);

        void c(BGASwipeItemLayout layout);
    }

    private a delegate;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging, opened;
    private int offset;
    private ValueAnimator animator;

    public BGASwipeItemLayout(Context context) { this(context, null); }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(a delegate) { this.delegate = delegate; }

    /** closeWithAnim */
    public void a() { settle(false); }

    /** close */
    public void c() {
        if (animator != null) animator.cancel();
        setOffset(0);
        changeState(false);
    }

    private int bottomWidth() { return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0; }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(bottomWidth(), value));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View under = getChildAt(0), over = getChildAt(1);
        under.layout(w - under.getMeasuredWidth(), 0, w, h);
        over.layout(-offset, 0, w - offset, h);
    }

    private void settle(final boolean open) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, open ? bottomWidth() : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator anim) { setOffset((Integer) anim.getAnimatedValue()); }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator anim) { changeState(open); }
        });
        animator.start();
    }

    private void changeState(boolean open) {
        if (open == opened) return;
        opened = open;
        if (delegate != null) {
            if (open) delegate.a(this);
            else delegate.b(this);
        }
    }

    /** Follows a horizontal drag; true while this layout owns the gesture. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (!dragging && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    if (animator != null) animator.cancel();
                    if (offset == 0 && delegate != null) delegate.c(this);
                }
                if (dragging) setOffset(offset + (int) (lastX - x));
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(offset > bottomWidth() / 2);
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return track(ev); }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) return true;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset > 0) {
            // A tap on an open row closes it instead of clicking it.
            settle(false);
            return true;
        }
        return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
