package com.solbevio.community.binding;

import android.databinding.d;
import android.databinding.k;
import android.util.SparseIntArray;
import android.view.View;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.community.R;

/**
 * Binding for the notification list screen. It holds the root and the list and binds no values.
 */
public class ActivityNotifyBinding extends k  {

    private static final k.b sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        // The list takes slot 1. The constructor's count of 2 must stay above every slot used.
        sViewsWithIds.put(R.id.notify_list_view, 1);
    }

    private final TwoRatioLayout rootLayout;
    public final LRecyclerView notifyList;
    private long dirtyFlags = -1;

    public ActivityNotifyBinding(d component, View view)
    {
        super(component, view, 0);
        // Slots are filled by index, so the order of the assignments below does not matter.
        Object[] boundViews = a(component, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
        this.rootLayout.setTag(null);
        this.notifyList				= (LRecyclerView)boundViews[1];
        a(view);
        scheduleRebind();
    }

    @Override
    public boolean c()
    {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    protected boolean a(int fieldId, Object object, int index) {
        return false;
    }

    public void scheduleRebind() {
        synchronized (this) {
            // Any nonzero value keeps c() true until b() clears it. No bit carries meaning here.
            this.dirtyFlags = 1;
        }
        f();
    }

    @Override
    protected void b() {
        // b() only clears the flags, because this layout has no bound expressions.
        synchronized (this) {
            long dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
            return;
        }
    }

    public static ActivityNotifyBinding bind(View view, d component)
    {
        // The tag check makes a mismatched view fail with its tag in the message instead of with a
        // cast error.
        if (!"layout/activity_notify_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityNotifyBinding(component, view);
    }


}
