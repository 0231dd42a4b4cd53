/*
 * Binds a layout with a TwoRatioLayout root that holds a count text, a divider view, an
 * LRecyclerView and a LinearLayout, all exposed as public fields for callers to fill. Nothing is
 * bound from variables, so setVariable() accepts none and executeBindings() only zeroes
 * dirtyFlags. The constructor resolves the views through mapBindings and then invalidates. Because
 * of that, hasPendingBindings() stays true until the first rebind pass runs.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

public class ActivityCommentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids map to slots 1 to 4, and with the root in slot 0 that gives the array size 5 used
     * in the constructor. The last id comes from an R class in another package.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.comment_count, 1);
        sViewsWithIds.put(R.id.comment_line,  2);
        sViewsWithIds.put(R.id.comment_recycler_view, 3);
        sViewsWithIds.put(com.meimei.btcontrol.R.id.comment_edit,  4);
    }

    private final TwoRatioLayout rootLayout;
    public final CustomTextView commentCount;
    public final LRecyclerView commentList;
    public final LinearLayout commentEdit;
    public final View 		 commentLine;
    /**
     * Starts with all bits set, so pending work is reported even before the constructor's
     * invalidateAll() runs.
     */
    private long dirtyFlags = -1;

    public ActivityCommentBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = mapBindings(component, view, 5, sIncludes, sViewsWithIds);
        this.commentCount			= (CustomTextView)boundViews[1];
        this.commentEdit			= (LinearLayout)boundViews[4];
        this.commentLine            = (View)boundViews[2];
        this.commentList			= (LRecyclerView)boundViews[3];
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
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
            // Any nonzero value keeps hasPendingBindings() returning true until executeBindings()
            // runs. No bit carries meaning here.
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

    public static ActivityCommentBinding bind(View view, DataBindingComponent component)
    {
        // Only a root carrying exactly this layout tag passes, and a null tag also throws.
        if (!"layout/activity_comment_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityCommentBinding(component, view);
    }

}
