package com.solbevio.community.binding;

import android.databinding.d;
import android.databinding.k;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.ratioLayout.TwoRatioLayout;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

/**
 * Binding for the comment screen. It exposes the count text, divider line, list and input bar, and
 * binds no values.
 */
public class ActivityCommentBinding extends k  {

    private static final k.b sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds	= new SparseIntArray();
        sViewsWithIds.put(R.id.comment_count, 1);
        sViewsWithIds.put(R.id.comment_line,  2);
        sViewsWithIds.put(R.id.comment_recycler_view, 3);
        // This id comes from a different R class than the other three. The slot numbers 1 to 4
        // must stay distinct and below the count passed in the constructor.
        sViewsWithIds.put(com.meimei.btcontrol.R.id.comment_edit,  4);
    }

    private final TwoRatioLayout rootLayout;
    public final CustomTextView commentCount;
    public final LRecyclerView commentList;
    public final LinearLayout commentEdit;
    public final View 		 commentLine;
    private long dirtyFlags = -1;

    public ActivityCommentBinding(d component, View view)
    {
        super(component, view, 0);
        // The count 5 covers slots 0 to 4. The root is slot 0 and the four mapped views fill the
        // rest.
        Object[] boundViews = a(component, view, 5, sIncludes, sViewsWithIds);
        this.commentCount			= (CustomTextView)boundViews[1];
        this.commentEdit			= (LinearLayout)boundViews[4];
        // The divider is typed as a plain View, so any view type in the layout casts without
        // error.
        this.commentLine            = (View)boundViews[2];
        this.commentList			= (LRecyclerView)boundViews[3];
        this.rootLayout				= (TwoRatioLayout) boundViews[0];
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
            // Any nonzero value keeps c() returning true until b() runs. No bit carries meaning
            // here.
            this.dirtyFlags = 1;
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

    public static ActivityCommentBinding bind(View view, d component)
    {
        // The tag check guards the casts in the constructor against a view inflated from another
        // layout.
        if (!"layout/activity_comment_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new ActivityCommentBinding(component, view);
    }

}
