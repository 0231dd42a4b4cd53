/*
 * Binds a layout with a TwoRatioLayout root, an LRecyclerView exposed for callers and a title text
 * filled from a string resource. setTitle() stores the value, marks bit 1 dirty, notifies property
 * 11 and requests a rebind, while invalidateAll() marks bit 2. executeBindings() snapshots and
 * clears the flags under the lock. When bit 1 or 2 was set, it formats R.string.home_page_title
 * with the stored title and sets the result on titleText.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

public class ActivityHomepageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the list has an id entry, at slot 2. Slot 1 is the title text, found by its binding
     * tag, which gives an array of 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.homepage_list_view, 2);
    }

    private final TwoRatioLayout rootLayout;
    private final CustomTextView titleText;
    public final LRecyclerView homepageList;
    private String title;
    private long dirtyFlags = -1;

    public ActivityHomepageBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = mapBindings(component, view, 3, sIncludes, sViewsWithIds);
        this.homepageList			= (LRecyclerView)boundViews[2];
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
        this.rootLayout.setTag(null);
        this.titleText				= (CustomTextView)boundViews[1];
        this.titleText.setTag(null);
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
            // Bit 2 marks a full rebind. setTitle adds bit 1, and executeBindings() reacts to
            // either through the mask 3.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both checks below use the same mask, so titleString is always computed before it is set;
        // with neither bit 1 nor bit 2 set, neither runs and the text is left as it is. Example:
        // after setTitle("x") the flags are 1, 1 & 3 = 1, and the formatted string is applied.
        String titleString = null;
        String titleValue = this.title;
        // bit 1: title changed, bit 2: full rebind
        if ((dirty & 3L) != 0)
            titleString = this.titleText.getResources().getString(R.string.home_page_title, titleValue);
        if ((dirty & 3L) != 0)
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleString);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public static ActivityHomepageBinding bind(View view, DataBindingComponent component)
    {
        if (!"layout/activity_homepage_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityHomepageBinding(component, view);
    }
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

}
