/*
 * Adds load-more and pull-to-refresh to a RecyclerView. Every scroll checks whether the last
 * position is visible, and loadState gates the requests so only one runs at a time. setLoadState
 * is also forwarded to a ComplexListAdapter so its footer shows the same state.
 */
package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that asks for the next page when its last row comes into view, and for a refresh
 * when pulled down at the top. The owner reports each load with setLoadState: 1002 loaded (more
 * may follow), 1003 nothing more, 1004 failed (the next scroll to the end tries again).
 */
public class LRecyclerView extends RecyclerView {
    /**
     * Set here when a load is requested, and blocks further requests until the owner reports a
     * result.
     */
    public static final int STATE_LOADING = 1001;
    public static final int STATE_OK = 1002;
    public static final int STATE_NO_MORE = 1003;
    public static final int STATE_ERROR = 1004;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private int loadState = STATE_OK;
    /**
     * -1 marks a touch that did not start at the top of the list, so no refresh follows it.
     */
    private float downY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int state) {
        loadState = state;
        // Keeps the footer text in step; other adapters simply show no footer.
        if (getAdapter() instanceof ComplexListAdapter) ((ComplexListAdapter) getAdapter()).setLoadState(state);
    }

    /** Starts loading the next page when the last row is visible and no load is running or done. */
    void checkLoadMore() {
        if (loadMoreListener == null || loadState == STATE_LOADING || loadState == STATE_NO_MORE) return;
        // Only LinearLayoutManager, and subclasses such as GridLayoutManager, can report the last
        // visible position here.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The last position includes the footer when there is one, so the request fires when the
        // footer comes into view; last is -1 when no row is visible.
        if (last >= 0 && last >= getAdapter().getItemCount() - 1) {
            // The state is set before the callback, so a scroll during the callback is already
            // blocked.
            setLoadState(STATE_LOADING);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Remembers the starting point only when the list cannot scroll further up, that is, when
        // it is at its top.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = canScrollVertically(-1) ? -1 : e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0 && refreshListener != null
                && e.getY() - downY > 80 * getResources().getDisplayMetrics().density) refreshListener.onRefresh();
        return super.onTouchEvent(e);
    }
}
