/*
 * Binds a layout with a TwoRatioLayout root, a RadioGroup of three NotifyRadioButtons, a ViewPager
 * and a NotifyTextView that is passed, together with the enabled flag, to
 * DopeActivity.setBadgeVisible. setEnabled() stores the value, marks bit 1 dirty and requests a
 * rebind, while invalidateAll() marks bit 2. executeBindings() takes and clears the flags under
 * the lock and makes that call when either bit was set. setEnabled() writes the field before
 * scheduling the rebind, so the pass always reads the new value.
 */
package com.solbevio.community.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.community.R;
import com.solbevio.community.home.notify.DopeActivity;
import com.solbevio.community.view.NotifyRadioButton;
import com.solbevio.community.view.NotifyTextView;

public class ActivityDopeBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The RadioGroup, buttons and pager are found by id at slots 2 to 6. Slot 1 has no id entry,
     * so the text view there is found through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.dope_radio_grounp, 2);
        sViewsWithIds.put(R.id.dope_radio_1, 3);
        sViewsWithIds.put(R.id.dope_radio_2, 4);
        sViewsWithIds.put(R.id.dope_radio_3, 5);
        sViewsWithIds.put(R.id.dope_view_pager, 6);
    }

    private final TwoRatioLayout rootLayout;
    public final RadioGroup radioGroup;
    public final NotifyRadioButton radioOne;
    public final NotifyRadioButton radioTwo;
    public final NotifyRadioButton radioThree;
    public final ViewPager viewPager;
    /**
     * Read without the lock in executeBindings(), after the flags have been taken.
     */
    private boolean enabled;
    private final NotifyTextView dopeText;
    /**
     * All bits start set, so the first executeBindings() pass sees bit 1 or 2 and applies the
     * badge.
     */
    private long dirtyFlags = -1;

    public ActivityDopeBinding(DataBindingComponent component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = mapBindings(component, view, 7, sIncludes, sViewsWithIds);
        this.radioOne               = (NotifyRadioButton)boundViews[3];
        this.radioTwo               = (NotifyRadioButton)boundViews[4];
        this.radioThree             = (NotifyRadioButton)boundViews[5];
        this.radioGroup				= (RadioGroup)boundViews[2];
        this.viewPager				= (ViewPager)boundViews[6];
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
        this.rootLayout.setTag(null);
        this.dopeText				= (NotifyTextView)boundViews[1];
        // Clears the binding tag that located this view, as is done for the root above.
        this.dopeText.setTag(null);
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
            // Bit 2 means a full rebind. It is kept apart from bit 1 (enabled changed), and the
            // mask 3 in executeBindings() accepts either. For example, flags 2 give 2 & 3 = 2, so
            // the badge is refreshed.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty = 0L;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Example: setEnabled(false) on a clean binding leaves the flags at 1. Since 1 & 3 = 1,
        // setBadgeVisible receives false.
        boolean enabledValue = this.enabled;
        // bit 1: enabled changed, bit 2: full rebind
        if ((dirty & 3L) != 0)
            DopeActivity.setBadgeVisible(this.dopeText, enabledValue);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public static ActivityDopeBinding bind(View view, DataBindingComponent component)
    {
        if (!"layout/activity_dope_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityDopeBinding(component, view);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Property id 6 goes to any registered property-change callbacks before the rebind is
        // scheduled.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

}
