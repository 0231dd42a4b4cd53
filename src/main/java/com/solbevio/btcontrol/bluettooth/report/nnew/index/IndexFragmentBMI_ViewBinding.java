/*
 * Connects the view fields of IndexFragmentBMI to a layout and later releases them. The
 * constructor looks up each id in the source view and stores the view in the fragment, and unbind
 * sets the same fields to null. Unbind works only once: it clears its own target first and treats
 * a missing target as an error.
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

public class IndexFragmentBMI_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks bindings that are already cleared.
     */
    private IndexFragmentBMI target;

    @UiThread
    public IndexFragmentBMI_ViewBinding(IndexFragmentBMI target, View source) {
        this.target = target;

        // A missing id, or a view of another type, stops binding with an exception that names the
        // field, so the source must contain all nine ids.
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

    /**
     * Subclasses that override unbind must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        IndexFragmentBMI target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call to unbind fails the null
        // check above.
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
