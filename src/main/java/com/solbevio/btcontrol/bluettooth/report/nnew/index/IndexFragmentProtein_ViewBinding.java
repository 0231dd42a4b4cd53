/*
 * Wires the views of an IndexFragmentProtein to its fields and later releases them. The
 * constructor looks up each view by id under the given root and assigns it straight into the
 * fragment's fields, which works because both classes share a package. unbind then drops every
 * reference. One binding serves one inflated view: construct it once per view, and call unbind
 * once when that view is torn down.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.CustomReportView;

public class IndexFragmentProtein_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment; once unbind sets it to null, this binding is
     * spent.
     */
    private IndexFragmentProtein target;

    @UiThread
    public IndexFragmentProtein_ViewBinding(IndexFragmentProtein target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent from the layout or the view is not of the
        // stated class, so a layout missing any of these ids cannot be bound.
        target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
        target.mExplanation = Utils.findRequiredViewAsType(source, R.id.mExplanation, "field 'mExplanation'", TextView.class);
        target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
        target.reportView = Utils.findRequiredViewAsType(source, R.id.reportView, "field 'reportView'", CustomReportView.class);
        target.mLevelTip = Utils.findRequiredViewAsType(source, R.id.mLevelTip, "field 'mLevelTip'", TextView.class);
        target.mBgPicture = Utils.findRequiredViewAsType(source, R.id.mBgPicture, "field 'mBgPicture'", ImageView.class);
        target.mBgText = Utils.findRequiredViewAsType(source, R.id.mBgText, "field 'mBgText'", TextView.class);
        target.mBgLayout = Utils.findRequiredViewAsType(source, R.id.mBgLayout, "field 'mBgLayout'", FrameLayout.class);
        target.mDetail = Utils.findRequiredViewAsType(source, R.id.mDetail, "field 'mDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragmentProtein target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopIcon = null;
        target.mExplanation = null;
        target.mLevelText = null;
        target.reportView = null;
        target.mLevelTip = null;
        target.mBgPicture = null;
        target.mBgText = null;
        target.mBgLayout = null;
        target.mDetail = null;
    }
}
