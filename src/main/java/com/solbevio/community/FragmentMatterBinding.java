/*
 * Data binding for a layout with a swipe-refresh root that holds a recycler view and a clock
 * button. The constructor maps the views into fixed slots and exposes them as final fields. The
 * layout has no variables, so executeBindings only reads and clears the dirty flag.
 */
package com.solbevio.community;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.code.view.complexlistview.LRecyclerView;

public class FragmentMatterBinding extends ViewDataBinding {

    public final ImageView clockButton;
    public final LRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Starts with all bits set, so hasPendingBindings is true before the first rebind.
     */
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Views with an id go into the listed slots. Slot 0 is the root, which mapBindings finds
        // by its layout tag.
        viewsWithIds.put(R.id.matter_recycler_view, 1);
        viewsWithIds.put(R.id.matter_clock_button, 2);
    }

    public FragmentMatterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 3 slots: 0 is the SwipeRefreshLayout root, 1 is the recycler view and 2 is the
        // clock button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.clockButton = (ImageView) bindings[2];
        this.recyclerView = (LRecyclerView) bindings[1];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        // The root's layout tag is cleared here, and setRootTag then links the root view to this
        // binding.
        this.swipeRefresh.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public static FragmentMatterBinding bind(View view, DataBindingComponent bindingComponent) {
        // bind accepts only a root that carries this layout's tag, so binding any other view fails
        // right away with an exception.
        if (!"layout/fragment_matter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMatterBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int arg) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and reset under the lock, so changes made during a rebind are kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses. requestRebind then schedules
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
