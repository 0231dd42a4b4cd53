package com.solbevio.community.binding;

import android.databinding.d;
import android.databinding.k;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.AdJustImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.meimei.btcontrol.R;

/**
 * Binding for one collect list item. It exposes the image, content and time views and binds no
 * values.
 */
public class ItemCollectViewBinding extends k  {

    private static final k.b sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.collect_img, 1);
        sViewsWithIds.put(R.id.collect_content, 2);
        // These ids come from a different R class than the other community bindings. Slots 1 to 3
        // must stay under the count of 4.
        sViewsWithIds.put(R.id.collect_time, 3);
    }

    private final LinearLayout rootLayout;
    public final AdJustImageView collectImage;
    public final CustomTextView contentText;
    public final CustomTextView timeText;
    /**
     * All bits start set, so c() reports pending work until the first b() pass.
     */
    private long dirtyFlags = -1;

    public ItemCollectViewBinding(d component, View view)
    {
        super(component, view, 0);
        Object[] boundViews = a(component, view, 4, sIncludes, sViewsWithIds);
        // Slots are filled by index, so the order of these assignments does not matter.
        this.contentText			= (CustomTextView)boundViews[2];
        this.collectImage			= (AdJustImageView)boundViews[1];
        this.timeText				= (CustomTextView)boundViews[3];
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
            this.dirtyFlags = 1;
        }
        f();
    }

    @Override
    protected void b() {
        // Only the flags are cleared, because this item binds no expressions.
        synchronized (this) {
            long dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
            return;
        }
    }

    public static ItemCollectViewBinding bind(View view, d component)
    {
        // Rejects a view from any other layout before the constructor casts its slots.
        if (!"layout/item_collect_view_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ItemCollectViewBinding(component, view);
    }

}
