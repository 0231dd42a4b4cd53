/*
 * Binds a list item layout that consists only of a LinearLayout root, with no id map, variables or
 * expressions. The constructor finds the root, clears its tag and invalidates, and the rebind pass
 * just zeroes dirtyFlags. setNotifyItem() accepts a NotifyViewHolder but changes no state and
 * requests no rebind.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.community.home.notify.tag.NotifyAdapter.NotifyViewHolder;

public class ItemNotifyViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= null;
    }

    private final LinearLayout rootLayout;
    /**
     * Starts at -1 so every bit is set, and hasPendingBindings() is true until the first
     * executeBindings() pass.
     */
    private long dirtyFlags = -1;

    public ItemNotifyViewBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        // With sViewsWithIds null, the only slot is the root at 0, so the array size is 1.
        Object[] boundViews = mapBindings(component, view, 1, sIncludes, sViewsWithIds);
        this.rootLayout				= (LinearLayout)boundViews[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int index) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings() true until executeBindings() clears it.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public static ItemNotifyViewBinding bind(View view, DataBindingComponent component)
    {
        // A null or different root tag throws before any binding is built.
        if (!"layout/item_notify_view_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ItemNotifyViewBinding(component, view);
    }
    public void setNotifyItem(NotifyViewHolder notifyItem) {

    }

}
