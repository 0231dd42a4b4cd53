/*
 * Binds a layout with a TwoRatioLayout root and one LRecyclerView, exposed as notifyList for
 * callers to set up. No variable or expression is bound. The constructor resolves the two views
 * through mapBindings and invalidates, and the single rebind pass just zeroes dirtyFlags. After
 * that pass, hasPendingBindings() returns false.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.community.R;

public class ActivityNotifyBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The list's id maps to slot 1 and slot 0 is the root, hence the size 2 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.notify_list_view, 1);
    }

    private final TwoRatioLayout rootLayout;
    public final LRecyclerView notifyList;
    /**
     * The value -1 sets every bit, so pending work is reported even before invalidateAll() runs.
     */
    private long dirtyFlags = -1;

    public ActivityNotifyBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
        this.rootLayout.setTag(null);
        this.notifyList				= (LRecyclerView)boundViews[1];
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
            // No bit carries meaning here.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // executeBindings() only clears the flags, because this layout has no bound expressions.
        synchronized (this) {
            long dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // This layout has no variables, so every id is rejected with false.
        return false;
    }

    public static ActivityNotifyBinding bind(View view, DataBindingComponent component)
    {
        // A missing or different root tag throws instead of binding the wrong layout.
        if (!"layout/activity_notify_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityNotifyBinding(component, view);
    }


}
