/*
 * Holds the item list and the selected positions for a TagFlowLayout. The layout reads both in
 * setAdapter and stores itself in layout, which lets setSelectedList push a new selection by
 * rebuilding that layout.
 */
package com.solbevio.code.view.flowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Items of a TagFlowLayout: one view per item, and the positions shown selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    /**
     * Package-visible so TagFlowLayout reads and edits this same set when a tag is tapped.
     */
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Positions to show selected; the set is copied, and a layout showing this adapter redraws. */
    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        if (positions != null) selected.addAll(positions);
        if (layout != null) layout.setAdapter(this);
    }
}
