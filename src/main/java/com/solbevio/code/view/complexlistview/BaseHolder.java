/*
 * Routes the bind hook to bindData, so subclasses override bindData; the default leaves the row
 * unchanged.
 */
package com.solbevio.code.view.complexlistview;

import android.view.View;
import android.view.ViewGroup;

/** ComplexViewHolder under the name the home list uses; its rows fill themselves in bindData. */
public class BaseHolder<T> extends ComplexViewHolder<T> {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder(int layoutRes, ViewGroup parent, int viewType) {
        super(layoutRes, parent, viewType);
    }

    public void bindData(T data, int position) {
    }

    @Override
    public void bind(T data, int position) {
        bindData(data, position);
    }
}
