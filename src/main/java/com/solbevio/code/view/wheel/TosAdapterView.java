/*
 * Base for adapter-backed view groups that hold one selected position. A subclass supplies the
 * adapter and the selection through the abstract getters, and calls fireSelected after the
 * selection changes. fireSelected reads those getters back and forwards the result to the single
 * registered listener.
 */
package com.solbevio.code.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/** View group fed by an adapter, with one selected position reported to a listener. */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops the notifications.
     */
    protected OnItemSelectedListener selectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract int getSelectedItemPosition();

    public abstract View getSelectedView();

    protected void fireSelected() {
        if (selectedListener == null) return;
        int position = getSelectedItemPosition();
        // A negative position, such as the one TosGallery returns for a missing or empty adapter,
        // means nothing is selected. getAdapter() is read only for positions of zero or more.
        if (position < 0) selectedListener.onNothingSelected(this);
        else selectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
    }
}
