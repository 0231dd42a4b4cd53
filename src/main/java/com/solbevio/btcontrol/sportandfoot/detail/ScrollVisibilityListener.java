/*
 * Shows a given view while the list still has items past the visible window, and hides it once the
 * last item is on screen.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.view.View;
import android.widget.AbsListView;

public class ScrollVisibilityListener implements AbsListView.OnScrollListener {
    private View targetView;

    public ScrollVisibilityListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignoring empty counts keeps the view's current state while the list has no laid-out
        // items.
        if (visibleItemCount == 0 || totalItemCount == 0) return;
        // Shown while the end of the list is not reached yet
        if (firstVisibleItem + visibleItemCount != totalItemCount) {
            targetView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's layout space; e.g. with 10 items, first 5 and 5 visible
            // reach 10 and hide the view, while first 3 with 5 visible leave it shown.
            targetView.setVisibility(View.INVISIBLE);
        }
    }
}
