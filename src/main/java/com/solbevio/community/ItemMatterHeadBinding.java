/*
 * Data binding for a matter header row that binds a click listener on its head image to a
 * MatterAdapter.HeaderViewHolder. setMatter or setVariable(1) marks bit 0x1, and invalidateAll
 * marks 0x2. On the next rebind, executeBindings attaches the holder to a reusable
 * MatterClickListener and installs it on the image, or clears the listener when the holder is
 * null.
 */
package com.solbevio.community;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.community.matter.MatterAdapter;

public class ItemMatterHeadBinding extends ViewDataBinding {

    /**
     * This is set to null in the static block, so both views are found only by their layout tags.
     */
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout rootLayout;
    private final ImageView headImage;
    private MatterAdapter.HeaderViewHolder matter;

    /**
     * Created on the first bind that has a holder, then reused and re-pointed on later rebinds.
     */
    private MatterClickListener clickListener;

    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts includes;

    public ItemMatterHeadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 2 slots: the LinearLayout root at 0 and the head image at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headImage = (ImageView) bindings[1];
        this.headImage.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public static ItemMatterHeadBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_matter_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMatterHeadBinding(bindingComponent, view);
    }

    public void setMatter(MatterAdapter.HeaderViewHolder matter) {
        this.matter = matter;
        synchronized (this) {
            // Bit 0x1 means the holder changed. Bit 0x2, set by invalidateAll, forces the same
            // refresh.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int arg) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MatterAdapter.HeaderViewHolder matter = this.matter;
        com.solbevio.community.ItemMatterHeadBinding.MatterClickListener matterOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (matter != null) {
                if (clickListener == null) {
                    clickListener = new com.solbevio.community.ItemMatterHeadBinding.MatterClickListener();
                }
                // attach returns the listener only for a non-null holder, which is always the case
                // here, so the image gets a live listener.
                matterOnClickAndroidViewViewOnClickListener = clickListener.attach(matter);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // If the holder is null, the variable is still null here, so any earlier click
            // listener is removed from the image.
            this.headImage.setOnClickListener(matterOnClickAndroidViewViewOnClickListener);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Forwards image clicks to the holder's onHeaderClick, keeping the binding free of click
     * logic.
     */
    public static class MatterClickListener implements View.OnClickListener {
        private MatterAdapter.HeaderViewHolder matter;

        public MatterClickListener attach(MatterAdapter.HeaderViewHolder value) {
            this.matter = value;
            if (value == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // onClick has no null check. It relies on executeBindings installing this listener
            // only after attaching a non-null holder.
            this.matter.onHeaderClick(view);
        }
    }

    static {

        includes = null;

        viewsWithIds = null;

    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only variable id 1 is accepted, and it is cast to the header holder type.
        if (variableId != 1) return false;
        setMatter((MatterAdapter.HeaderViewHolder) value);
        return true;
    }
}
