/*
 * Binds a layout with a TwoRatioLayout root holding an ImageView, an EditText and a CheckBox, all
 * public so callers can read and set them directly. Nothing is bound by expression, so
 * setVariable() rejects every id and executeBindings() only clears dirtyFlags. The constructor
 * resolves the views and invalidates, and the rebind that follows ends the pending state.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.community.R;

public class ActivityPunchClockBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The image, message and check box ids map to slots 1, 2 and 3 in that order. With the root,
     * the array holds 4, and the constructor casts each slot to the type placed there.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.punck_clock_img, 1);
        sViewsWithIds.put(R.id.punck_clock_msg, 2);
        sViewsWithIds.put(R.id.punck_clock_checkbox, 3);
    }

    private final TwoRatioLayout rootLayout;
    public final CheckBox punchCheckBox;
    public final EditText punchMessage;
    public final ImageView punchImage;
    /**
     * All bits start set, so hasPendingBindings() reports pending work until the first
     * executeBindings() pass clears them.
     */
    private long dirtyFlags = -1;

    public ActivityPunchClockBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
        // Clears the root's layout tag once it has been found, and setRootTag then ties this
        // binding to the view.
        this.rootLayout.setTag(null);
        this.punchCheckBox			= (CheckBox)boundViews[3];
        this.punchImage				= (ImageView)boundViews[1];
        this.punchMessage			= (EditText)boundViews[2];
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
        return false;
    }

    public static ActivityPunchClockBinding bind(View view, DataBindingComponent component)
    {
        // Both a null tag and a tag from another layout fail the check and throw.
        if (!"layout/activity_punch_clock_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityPunchClockBinding(component, view);
    }

}
