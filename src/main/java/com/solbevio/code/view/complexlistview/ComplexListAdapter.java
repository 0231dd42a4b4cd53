/*
 * Appends one extra position after the data rows. Its view type, -1001, routes creation and
 * binding to a plain centred TextView whose text follows the load state pushed in by
 * LRecyclerView. Subclasses supply the count, the holders and the data binding, and every position
 * below getDataCount belongs to them.
 */
package com.solbevio.code.view.complexlistview;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter of data rows plus, once a "load over" text is set, a footer row that shows the list's
 * load-more state (LRecyclerView.setLoadState).
 */
public abstract class ComplexListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so it cannot clash with subclass view types, which default to 0 here.
     */
    private static final int TYPE_FOOTER = -1001;
    /**
     * 0 means unset: no footer, and no footer refresh.
     */
    private int loadOverText;
    private int loadState = LRecyclerView.STATE_OK;

    protected abstract int getDataCount();

    public abstract ComplexViewHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(ComplexViewHolder holder, int position);

    protected int getDataViewType(int position) {
        return 0;
    }

    public void setLoadOverText(int textRes) {
        loadOverText = textRes;
    }

    void setLoadState(int state) {
        loadState = state;
        // The footer sits at index getDataCount, right after the last data row.
        if (loadOverText != 0) notifyItemChanged(getDataCount());
    }

    private boolean hasFooter() {
        // An empty list shows no footer, so an empty screen shows no load message.
        return loadOverText != 0 && getDataCount() > 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 data rows and a footer give positions 0 to 9 as data and position 10 as the
        // footer.
        return position >= getDataCount() ? TYPE_FOOTER : getDataViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return createHolder(parent, viewType);
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ComplexViewHolder(footer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            bindHolder((ComplexViewHolder) holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // Any other state, including loading and OK, shows the loading text.
        if (loadState == LRecyclerView.STATE_NO_MORE) footer.setText(loadOverText);
        else if (loadState == LRecyclerView.STATE_ERROR) footer.setText(com.solbevio.code.R.string.list_load_error);
        else footer.setText(com.solbevio.code.R.string.list_loading);
    }
}
