/*
 * Turns horizontal flings on a record screen into the activity's paging calls.
 */
package com.solbevio.btcontrol.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solbevio.code.view.activity.CommonActivity;

/** Swipe paging of a record screen: a horizontal fling of 60 dp or more right is onLeftAction (newer), left onRightAction (older). */
public class ActivityHelper extends GestureDetector.SimpleOnGestureListener {
    private final CommonActivity activity;

    public ActivityHelper(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector may supply no down event; such a fling is not handled.
        if (e1 == null || e2 == null) return false;
        float dx = e2.getX() - e1.getX();
        // Example at density 2: the finger must travel at least 120 px sideways, and at least as
        // far sideways as vertically. Otherwise the fling is passed on unhandled.
        if (Math.abs(dx) < activity.getResources().getDisplayMetrics().density * 60 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY()))
            return false;
        if (dx > 0) activity.onLeftAction();
        else activity.onRightAction();
        return true;
    }
}
