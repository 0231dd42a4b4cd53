/*
 * Routes the a, b and c callbacks of BGASwipeItemLayout.a to named abstract methods and adds item
 * click and delete events, so a single subclass instance handles both row clicks and swipe events.
 */
package com.solbevio.btcontrol.homePage.list;

import android.view.View;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

public abstract class SwipeActionListener implements BGASwipeItemLayout.a{
    public abstract void onItemClick(View view, int position);
    public abstract void onItemDelete(View view, int position);
    public abstract void onSwipeOpened(BGASwipeItemLayout layout);
    public abstract void onSwipeClosed(BGASwipeItemLayout layout);
    public abstract void onSwipeStartOpen(BGASwipeItemLayout layout);

    // The delegate's opened (a), closed (b) and start-open (c) events under the names above.
    @Override
    public void a(BGASwipeItemLayout layout) { onSwipeOpened(layout); }

    @Override
    public void b(BGASwipeItemLayout layout) { onSwipeClosed(layout); }

    @Override
    public void c(BGASwipeItemLayout layout) { onSwipeStartOpen(layout); }
}
