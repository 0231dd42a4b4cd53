/*
 * ScrollView subclass with one optional listener. Each scroll change first runs the normal
 * ScrollView handling and then passes the new top offset on.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener on every change.
 */
public class ScollListenScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int distance);
    }

    private OnScrollListener listener;

    public ScollListenScrollView(Context context) {
        super(context);
    }

    public ScollListenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScollListenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // A new listener replaces the previous one, and null stops the reports.
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset in pixels, not the change since the last call.
        if (listener != null) listener.onScroll(t);
    }
}
