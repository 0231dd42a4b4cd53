/*
 * Binds the three views of an IndexFragmentThin into its fields by id and clears them on unbind. A
 * missing or mistyped view makes the constructor fail, and a second unbind throws.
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

public class IndexFragmentThin_ViewBinding implements Unbinder {
    private IndexFragmentThin target;

    @UiThread
    public IndexFragmentThin_ViewBinding(IndexFragmentThin target, View source) {
        this.target = target;

        target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
        target.mExplanation = Utils.findRequiredViewAsType(source, R.id.mExplanation, "field 'mExplanation'", TextView.class);
        target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragmentThin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call hits the check above instead
        // of nulling the fields again.
        this.target = null;

        target.mTopIcon = null;
        target.mExplanation = null;
        target.mLevelText = null;
    }
}
