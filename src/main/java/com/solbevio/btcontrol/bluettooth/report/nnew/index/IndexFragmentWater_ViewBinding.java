/*
 * Connects the nine views an IndexFragmentWater uses to its fields and releases them again. The
 * constructor finds each view by id under the inflated root and casts it to the field's class,
 * failing at once if one is missing or of another type. unbind clears the stored target first and
 * then every field. Each instance binds one view hierarchy and may be unbound once.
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

public class IndexFragmentWater_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; a second unbind sees null and throws.
     */
    private IndexFragmentWater target;

    @UiThread
    public IndexFragmentWater_ViewBinding(IndexFragmentWater target, View source) {
        this.target = target;

        // The water and weight fragments both inflate fragment_index_normal and bind these ids, so
        // changing an id in that layout affects both.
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
        IndexFragmentWater target = this.target;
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
