package com.solbevio.btcontrol.homePage.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A holder whose item view is a bare, content-sized View with no children.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    private boolean selected;

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Built from the caller's context; every call gets its own holder and view.
     */
    public static EmptyViewHolder getInstance(Context context) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new EmptyViewHolder(view);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Does nothing: the holder has no child views to fill.
     */
    public void bindData(Object data) {
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
