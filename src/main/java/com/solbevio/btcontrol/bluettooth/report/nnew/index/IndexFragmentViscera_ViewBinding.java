/*
 * Binds the five views an IndexFragmentViscera uses, looking each up by id under the inflated root
 * and casting it to the field's type. unbind nulls them all again. A layout lacking any of these
 * ids makes the constructor fail, so the viscera layout must keep all five.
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
import com.solbevio.code.view.CustomReportView;

public class IndexFragmentViscera_ViewBinding implements Unbinder {
    private IndexFragmentViscera target;

    @UiThread
    public IndexFragmentViscera_ViewBinding(IndexFragmentViscera target, View source) {
        this.target = target;

        target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
        target.mExplanation = Utils.findRequiredViewAsType(source, R.id.mExplanation, "field 'mExplanation'", TextView.class);
        target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
        target.reportView = Utils.findRequiredViewAsType(source, R.id.reportView, "field 'reportView'", CustomReportView.class);
        target.mDetail = Utils.findRequiredViewAsType(source, R.id.mDetail, "field 'mDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragmentViscera target = this.target;
        // Calling unbind a second time throws here, because the first call set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopIcon = null;
        target.mExplanation = null;
        target.mLevelText = null;
        target.reportView = null;
        target.mDetail = null;
    }
}
