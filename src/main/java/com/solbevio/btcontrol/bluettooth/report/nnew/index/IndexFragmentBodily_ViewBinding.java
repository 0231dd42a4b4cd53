/*
 * Binds the three views of IndexFragmentBodily by id into its fields and clears them on unbind. A
 * second unbind throws, because the first one sets the stored target to null.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class IndexFragmentBodily_ViewBinding implements Unbinder {
    private IndexFragmentBodily target;

    @UiThread
    public IndexFragmentBodily_ViewBinding(IndexFragmentBodily target, View source) {
        this.target = target;

        // A missing id or a view of another type stops binding with an exception naming the field.
        target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
        target.mExplanation = Utils.findRequiredViewAsType(source, R.id.mExplanation, "field 'mExplanation'", TextView.class);
        target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IndexFragmentBodily target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeated unbind is caught by the check above.
        this.target = null;

        target.mTopIcon = null;
        target.mExplanation = null;
        target.mLevelText = null;
    }
}
