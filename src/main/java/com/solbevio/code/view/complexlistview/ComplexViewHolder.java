/*
 * Base RecyclerView holder with a typed bind hook; subclasses fill their views in bind.
 */
package com.solbevio.code.view.complexlistview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Row holder that binds one item of type T. */
public class ComplexViewHolder<T> extends RecyclerView.ViewHolder {
    public ComplexViewHolder(View itemView) {
        super(itemView);
    }

    public ComplexViewHolder(int layoutRes, ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: the parent supplies the layout params, and
        // RecyclerView attaches the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** Fills the row; rows without data (headers, footers) keep this no-op. */
    public void bind(T data, int position) {
    }
}
