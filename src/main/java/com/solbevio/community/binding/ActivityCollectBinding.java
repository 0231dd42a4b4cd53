/*
 * Binds a layout whose root is a TwoRatioLayout and exposes its LRecyclerView as collectList, with
 * no variables or expressions bound. The constructor looks the views up through mapBindings,
 * clears the root's tag, then calls invalidateAll(). That call makes dirtyFlags nonzero and
 * requests a rebind. The later executeBindings() pass only resets the flags to zero, and
 * hasPendingBindings() reports whether that has happened yet. bind() is the checked entry point
 * for an already inflated view.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.community.R;

public class ActivityCollectBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the list's layout id to slot 1 of the array that mapBindings fills. Slot 0 is the root,
     * so the array size passed below is 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.collectlist_view, 1);
    }

    private final TwoRatioLayout rootLayout;
    public final LRecyclerView collectList;
    /**
     * Starts at -1 so every bit is set and hasPendingBindings() reports pending work before the
     * first pass.
     */
    private long dirtyFlags = -1;

    public ActivityCollectBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
        this.collectList			= (LRecyclerView)boundViews[1];
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
        // Clears the root's layout tag once the root has been found, and setRootTag then attaches
        // this binding to the root view.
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
            // Only bit 1 is used. executeBindings() never reads which bits are set.
            this.dirtyFlags = 1;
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

    public static ActivityCollectBinding bind(View view, DataBindingComponent component)
    {
        // A null or different tag fails the equals check, so only a view inflated from this exact
        // layout is accepted and anything else throws.
        if (!"layout/activity_collect_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityCollectBinding(component, view);
    }

}
