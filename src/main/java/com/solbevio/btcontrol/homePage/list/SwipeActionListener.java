package com.solbevio.btcontrol.homePage.list;

import android.view.View;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

/**
 * Adds row click and delete callbacks to the swipe layout's open, close and drag callbacks so one
 * listener object handles both.
 */
public abstract class SwipeActionListener implements BGASwipeItemLayout.a{
    public abstract void onItemClick(View view, int position);
    public abstract void onItemDelete(View view, int position);
}
