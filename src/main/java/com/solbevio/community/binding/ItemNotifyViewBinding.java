package com.solbevio.community.binding;

import android.databinding.d;
import android.databinding.k;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.community.home.notify.tag.NotifyAdapter.NotifyViewHolder;

/**
 * Binding for one notification list item. Only the root is held, with no child views.
 */
public class ItemNotifyViewBinding extends k  {

    private static final k.b sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, the single slot is the root, found by its layout tag.
        sViewsWithIds	= null;
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public ItemNotifyViewBinding(d component, View view)
    {
        super(component, view, 0);
        // The count 1 matches the single slot 0 read below.
        Object[] boundViews = a(component, view, 1, sIncludes, sViewsWithIds);
        this.rootLayout				= (LinearLayout)boundViews[0];
        this.rootLayout.setTag(null);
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
            // Any nonzero value keeps c() true until b() clears it.
            this.dirtyFlags = 2;
        }
        f();
    }

    @Override
    protected void b() {
        synchronized (this) {
            long dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
            return;
        }
    }

    public static ItemNotifyViewBinding bind(View view, d component)
    {
        // Only views tagged with this layout's name are accepted. Anything else throws, with the
        // actual tag in the message.
        if (!"layout/item_notify_view_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ItemNotifyViewBinding(component, view);
    }
    public void setNotifyItem(NotifyViewHolder notifyItem) {

    }

}
