/*
 * Binds a list item layout: a LinearLayout root with an AdJustImageView and two CustomTextViews
 * exposed for an adapter to fill. No expression is bound. The work is the lookup in the
 * constructor, an invalidation, and a rebind pass that only resets dirtyFlags to zero so that
 * hasPendingBindings() turns false.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.AdJustImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.meimei.btcontrol.R;

public class ItemCollectViewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The image, content and time ids map to slots 1, 2 and 3, and the R class here is imported
     * from a different package than in the activity bindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.collect_img, 1);
        sViewsWithIds.put(R.id.collect_content, 2);
        sViewsWithIds.put(R.id.collect_time, 3);
    }

    private final LinearLayout rootLayout;
    public final AdJustImageView collectImage;
    public final CustomTextView contentText;
    public final CustomTextView timeText;
    /**
     * All bits start set, so hasPendingBindings() reports pending work until the first
     * executeBindings() pass.
     */
    private long dirtyFlags = -1;

    public ItemCollectViewBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        // There are four slots: the root in 0 and the three id-mapped views. The casts below must
        // match the view types in the layout, or they throw ClassCastException.
        Object[] boundViews = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.contentText			= (CustomTextView)boundViews[2];
        this.collectImage			= (AdJustImageView)boundViews[1];
        this.timeText				= (CustomTextView)boundViews[3];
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
        // There are no variables, so every id is refused with false.
        return false;
    }

    public static ItemCollectViewBinding bind(View view, DataBindingComponent component)
    {
        // Throws for a null tag or for a view from any other layout.
        if (!"layout/item_collect_view_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ItemCollectViewBinding(component, view);
    }

}
