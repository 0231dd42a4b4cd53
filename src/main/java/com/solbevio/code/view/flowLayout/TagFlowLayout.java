/*
 * Builds one child per adapter item and keeps each child's selected state in step with the
 * adapter's selected set, which both the layout and the adapter write. setAdapter links the
 * adapter back to this layout, so a later setSelectedList rebuilds the children. A tap goes
 * through toggle, which edits the set, refreshes every child and reports a copy to the listener.
 */
package com.solbevio.code.view.flowLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.R;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of an adapter's tags that can be selected by a tap. A tap toggles a tag; with
 * app:max_select="1" it moves the selection, with a larger limit taps past it are ignored (-1, the
 * default, has no limit). Each change reports the selected positions.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnSelectListener selectListener;
    private int maxSelect = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Read only here; the one-argument constructor keeps -1, so layouts built in code have no
        // limit.
        maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /** Shows one tag per adapter item, selected as the adapter's selected list says. */
    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // Lets TagAdapter.setSelectedList call back into this layout to redraw.
        adapter.layout = this;
        // Drops the previous children; the whole row of tags is rebuilt, one getView per item on
        // every call.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = tagView(adapter, i);
            final int position = i;
            tag.setOnClickListener(v -> toggle(position));
            tag.setSelected(adapter.selected.contains(i));
            addView(tag);
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void toggle(int position) {
        Set<Integer> selected = adapter.selected;
        // remove returns true when the tag was already selected, so that branch only deselects;
        // the limit applies only to adding.
        if (!selected.remove(position)) {
            if (maxSelect == 1) {
                selected.clear();
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                // Reached when the limit is above 1 and full, e.g. max_select 3 with three tags
                // selected: the tap changes nothing, and nothing is redrawn or reported.
                return;
            }
            selected.add(position);
        }
        // Child index i stands for adapter position i, which holds because setAdapter adds exactly
        // one child per item in order.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(selected.contains(i));
        // The listener gets a copy, so changing it leaves the adapter's set untouched.
        if (selectListener != null) selectListener.onSelected(new HashSet<>(selected));
    }
}
