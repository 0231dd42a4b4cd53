/*
 * Renames ComplexListAdapter's three hooks to onCreateHolder, onBindHolder and getViewType, and
 * narrows holders to BaseHolder. The data count is still left to subclasses.
 */
package com.solbevio.code.view.complexlistview;

import android.view.ViewGroup;

/** ComplexListAdapter for BaseHolder rows, under the hook names the home list overrides. */
public abstract class BaseListAdapter extends ComplexListAdapter {
    public abstract BaseHolder onCreateHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHolder(BaseHolder holder, int position);

    protected int getViewType(int position) {
        return 0;
    }

    @Override
    public ComplexViewHolder createHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    protected void bindHolder(ComplexViewHolder holder, int position) {
        // The cast holds because every data row comes from onCreateHolder, and the footer row
        // never reaches bindHolder.
        onBindHolder((BaseHolder) holder, position);
    }

    @Override
    protected int getDataViewType(int position) {
        return getViewType(position);
    }
}
