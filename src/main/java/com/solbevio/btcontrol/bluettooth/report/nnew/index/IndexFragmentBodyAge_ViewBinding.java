/*
 * Binds the four views of IndexFragmentBodyAge by id into its fields and clears them on unbind.
 * The stored target is set to null on the first unbind, so a repeated unbind throws
 * IllegalStateException.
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

public class IndexFragmentBodyAge_ViewBinding implements Unbinder {
    private IndexFragmentBodyAge target;

    @UiThread
    public IndexFragmentBodyAge_ViewBinding(IndexFragmentBodyAge target, View source) {
        this.target = target;

        // A missing id or a view of another type stops binding with an exception that names the
        // field.
        target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
        target.mExplanation = Utils.findRequiredViewAsType(source, R.id.mExplanation, "field 'mExplanation'", TextView.class);
        target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
        // img is required like the others, so the source must contain an ImageView with this id or
        // binding fails.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        IndexFragmentBodyAge target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails the null check.
        this.target = null;

        target.mTopIcon = null;
        target.mExplanation = null;
        target.mLevelText = null;
        target.img = null;
    }
}
